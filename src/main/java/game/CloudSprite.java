/*
 * Camera-relative sprite with a repeating texture that wraps: once its screen x reaches one width
 * left of the view, it is pinned there and moved two widths forward.
 */
package game;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.CameraSprite;
import app.game2d.BitmapTexture;

/**
 * ScrollingBackground
 * a simple scroll implement
 */
public final class CloudSprite extends CameraSprite {

	public CloudSprite(String name, BitmapTexture texture) {
		
		super(name, texture);
		
		texture.setParams(GL10.GL_NEAREST, GL10.GL_NEAREST,
				GL10.GL_REPEAT, GL10.GL_REPEAT);
		
		minX = -getSize().width;
		wrapDistance = getSize().width + getSize().width;
	}
	
	public float wrapDistance;
	public float minX;
	
	@Override
	public final void update() {

		super.update();
		
		if (getScreenX() <= minX) {
			
			setScreenX(minX);
			// For a 400-wide cloud, minX is -400 and each wrap adds 800 to x.
			setX(getX() + wrapDistance);
		}
	}

}
