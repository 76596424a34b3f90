/*
 * Draws an image sprite placed in world coordinates relative to the shared camera. update shifts
 * the sprite by the camera's pending horizontal move times its parallax factor, then sets the
 * pivot from its on-screen centre. draw turns world into screen coordinates and skips drawing when
 * the sprite lies wholly outside the design area.
 */
package jjx.game.commn;

import app.game2d.BitmapTexture;
import app.game2d.Camera;
import app.game2d.GameConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 摄像机影响下的精灵
 * 
 */
public class CameraSprite extends ImageSprite {
	private float screenX, screenY;
	/** 视差 **/
	private float parallax;
	/** RIGHT=0 LEFT=1 **/
	private int facing;

	public CameraSprite(final String name, final BitmapTexture image) {
		super(name, image);
	}

	@Override
	public void update() {
		if (isVisible()) {
			if (parallax != 0 && (Camera.getInstance().getX()) != (Camera
					.getInstance().getTargetX())) {
				// Example: camera x=100 with target 140 and parallax 0.5 moves the sprite by
				// (100-140)*0.5 = -20 on each update while the gap remains.
				setX(getX() + (Camera.getInstance().getX() - Camera
						.getInstance().getTargetX())
						* parallax);
			}
			// The pivot given is the sprite's centre minus the camera position, that is, its
			// centre on screen.
			setPivot(getX() + getSize().width / 2 - Camera.getInstance().getX(),
					getY() + getSize().height / 2- Camera.getInstance().getY());
		}
	}

	/**
	 * 设置精灵在屏幕上的x
	 * 
	 * @param x
	 */
	public final void setScreenX(final float x) {
		screenX = x;
	}

	/**
	 * 视差
	 * 
	 * @param p
	 */
	public final void setParallax(final float p) {
		parallax = p;
	}

	@Override
	public final void setDirection(final int face) {
		facing = face;
		// Facing 1 mirrors the sprite; facing 0 turns it back.
		if (facing == 1) {
			setScaleX(-1.0f);
		} else {
			setScaleX(1.0f);
		}
		setPivot(getX() + getSize().width / 2 - Camera.getInstance().getX(),
				getY() + getSize().height / 2 - Camera.getInstance().getY());
	}

	@Override
	public final void draw(final GL10 gl) {
		if (isVisible()) {
			screenX = getX() - Camera.getInstance().getX();
			screenY = getY() - Camera.getInstance().getY();
			/** 如果在可视范围 **/
			if (!(screenX + getSize().width < 0)
					&& !(screenX > GameConfig.designWidth)) {
				if (!(screenY +getSize().height < 0)
						&& !(screenY > GameConfig.designHeight)) {
					getImage().draw(gl, screenX, screenY);
				}
			}
		}
	}

	/** 获取在屏幕上的x **/
	public final float getScreenX() {
		return screenX;
	}
}
