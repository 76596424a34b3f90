/*
 * A sprite for one map item, enemy or obstacle. Its type comes from the position of its image name
 * in imageNames. Player reads imageIndex to choose pickup, stomp or blocking behavior, and
 * collides against the bounds rect that updateRect builds.
 */
package game.stage;

import android.graphics.Rect;

import jjx.game.commn.CameraSprite;
import jjx.game.commn.GameUtil;
import app.game2d.BitmapTexture;

public final class Monster
  extends CameraSprite
{
  public static final String[] imageNames = {"jin.png", "tong1.png", "yin1.png", "xiaoxiongjinbi.png", "huduanshiqu1.png", "cilib.png", "wudijur.png", "guaiwu1.png", "ccjinadf.png", "guaiwu2.png", "mogubi.png", "honglvd.png", "honglvd2.png", "honglvd-1.png", "honglvd2-1.png", "honglvd-2.png", "honglvd2-2.png", "shiqumotyuocs.png" };
  public Rect bounds;
  public int imageIndex;
  
  public Monster(String name, BitmapTexture texture)
  {
    super(name, texture);
    this.imageIndex = GameUtil.indexOfString(imageNames, name);
    //honglvd 系列(11-16)的碰撞高度减少10
    if (this.imageIndex >= 11 && this.imageIndex <= 16) {
      setDimensions(getSize().width, getSize().height - 10.0F);
    }
  }
 
  public final void updateRect()
  {
    // bounds is a snapshot of the current position and size. After the sprite moves, it must be
    // rebuilt or set again, as Player does when it pulls items.
    this.bounds = new Rect((int)x(), (int)y(), (int)(x() + getSize().width), (int)(y() + getSize().height));
  }
}
