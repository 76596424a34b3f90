/*
 * An invisible trigger box that pauses the world and hides itself once the player's bounds overlap
 * it, while looping animation 0 on each update.
 */
package game.stage;

import android.graphics.Rect;
import jjx.game.commn.AnimSprite;

public final class CollisionZone extends AnimSprite
{
  public GameScreen world;
  
  private Rect hitBox;
  
  public CollisionZone(String name, GameScreen world)
  {
    super(name,world);
    this.world = world;
    setSize(70,150);
    hitBox = new Rect((int)x()-getWidth()/2,(int)y()-getHeight(),(int)(x()+getWidth()/2),(int)y());
    world.midLayer.add(this);
    setVisible(false);
  }
  
  @Override
  public final void update() 
  {
    // The box is rebuilt from the current position on each update and is bottom-centered: x=100,
    // y=300 gives left 65, top 150, right 135, bottom 300.
    hitBox.set((int)x()-getWidth()/2,(int)y()-getHeight(),(int)(x()+getWidth()/2),(int)y());
    if(this.world.player.getBounds().intersect(hitBox))
    {
      this.world.setPaused(true);
      setVisible(false);
    }
    setDelay(0, 2);
    advanceFrame(0, true);
  }
}
