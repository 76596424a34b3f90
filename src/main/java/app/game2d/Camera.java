/*
 * Holds one shared camera: a current x/y position, a target x/y, and a view rectangle at the
 * origin sized to the design width and height. Sprites read the current and target x to place and
 * shift themselves.
 */
package app.game2d;

import android.graphics.RectF;

public final class Camera {
	private RectF bounds;
	private float viewHeight;
	private float viewWidth;
	/** 实际的位置 **/
	private float x;
	/** 实际的位置 **/
	private float y;
	/** y的目标 **/
	private float targetY;
	private float targetX;

	private static Camera instance = null;

	private Camera() {
		x = 0.0F;
		y = 0.0F;
		targetX = x;
		targetY = y;
		// The rectangle is sized once, here, from GameConfig, so later changes to the design size
		// do not resize it.
		bounds = new RectF();
		viewWidth = GameConfig.designWidth;
		bounds.left = 0.0F;
		bounds.right = (bounds.left + viewWidth);
		viewHeight = GameConfig.designHeight;
		bounds.top = 0.0F;
		bounds.bottom = (bounds.top + viewHeight);
	}

	public static Camera getInstance() {
		synchronized (Camera.class) {
			if (instance == null) {
				instance = new Camera();
			}
		}
		return instance;
	}

	public final void reset() {
		x = 0.0F;
		y = 0.0F;
		targetX = 0.0F;
		targetY = 0.0F;
	}

	public final void setX(final float value) {
		x = value;
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	public final void setTargetX(final float value) {
		targetX = value;
	}

	public final float getTargetX() {
		return targetX;
	}
}
