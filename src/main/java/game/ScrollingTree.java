/*
 * Camera-relative tree sprite. Once its screen x reaches one width left of the view, it is pinned
 * there, moved forward by a random 1540 to 1920 and given a random y from 0 to 40, so the trees
 * reappear irregularly spaced.
 */
package game;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.CameraSprite;
import jjx.game.commn.GameUtil;
import app.game2d.BitmapTexture;

/**
 * ScrollingBackground
 * a simple scroll implement
 */
public final class ScrollingTree extends CameraSprite {

	public ScrollingTree(String name, BitmapTexture texture) {
		
		super(name, texture);
		
		texture.setParams(GL10.GL_NEAREST, GL10.GL_NEAREST,
				GL10.GL_REPEAT, GL10.GL_REPEAT);
		
		minX = -getSize().width;
		wrapDistance = 1540.0F;
	}
	
	public float wrapDistance;
	public float minX;
	
	@Override
	public final void update() {

		super.update();
		
		if (getScreenX() <= minX) {
			
			setScreenX(minX);
			setX(getX() + GameUtil.randomInt(1540, 1920));
			
			setY(GameUtil.randomInt(0, 40));
		}
	}

}
