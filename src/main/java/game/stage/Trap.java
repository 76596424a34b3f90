/*
 * Platform sprite with two rects, built once by updateRects, for Player's ground and wall tests.
 */
package game.stage;

import android.graphics.Rect;

import jjx.game.commn.CameraSprite;
import app.game2d.BitmapTexture;

public final class Trap extends CameraSprite
{
	public Rect landRect;
	public Rect blockRect;
	public int imageIndex;

	public Trap(String imageName, BitmapTexture t)
	{
		super(imageName, t);
	}

	public final void updateRects()
	{
		landRect = new Rect();
		// Top y+25 and bottom y+10: intersect needs the player's top above y+10 and its bottom
		// below y+25.
		landRect.set((int)x(), (int)y()+25, (int)(x()+getSize().width), (int)(y()+10.0F));
		blockRect = new Rect();
		blockRect.set((int)x(), (int)y()+40, (int)(x()+getSize().width), (int)(y()+40.0F));
	}
}
