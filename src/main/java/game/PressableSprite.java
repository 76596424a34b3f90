/*
 * Touch button that shrinks while held and grows back when let go, using animation as a state: 0
 * idle, 1 shrinking, 2 held, 3 growing. handlePress starts the shrink and notifies down. A
 * handleMove that leaves the bounds notifies release only. handleRelease notifies release, and
 * notifies press too if the widget did not move since the touch began.
 */
package game;

import jjx.game.map.MapScene;
import jjx.game.widget.TouchWidget;
import app.game2d.GameEngine;

public final class PressableSprite extends TouchWidget {
	
	public float pressX;
	public float pressY;
	public float pressScale = 0.03F;
	
	private float currentScale;
	private float targetScale;
	private float scaleStep;
	
	public PressableSprite(String name, MapScene layer) {
		
		super(name, layer);
		
		setAnimation(0);
		
		this.enabled = true;
		
		currentScale = 1.0F;
		// Push shrinks currentScale by scaleStep a tick from 1.0 down to 0.9; release grows it
		// back to 1.0.
		targetScale = 0.9F;
		scaleStep = 0.06F;
	}
	
	@Override
	public final void update() {
		
		if (!isVisible()) {
			
			return;
		}
		
		// A disabled button is drawn at half size and skips the press states entirely.
		if (!enabled) {
		
			advanceFrame(0, true);
			
			setScale(0.5F);
			
			return;
			
		} else 
			setScale(1.0F);
		
		switch (animation) {
		
		case 0: // static
			
			advanceFrame(0, true);
			break;
			
		case 1: // push
			
			advanceFrame(0, true);
			
			tickCount++;
			currentScale -= scaleStep;
			// From 1.0 the scale goes to 0.94, then 0.88 falls below 0.9, is clamped to 0.9 and
			// switches to held, so the shrink takes two updates.
			if (currentScale < targetScale) {
				
				currentScale = targetScale;
				setAnimation(2);
			}
			setScaleX(currentScale);
			setScaleY(currentScale);
			
			break;
		
		case 2: // pressed
			
			advanceFrame(0, true);
			setScaleX(currentScale);
			setScaleY(currentScale);
			
			break;
		
		case 3  :   // release

			advanceFrame(0, true);
			
			currentScale += scaleStep;
			// From 0.9 the scale goes to 0.96, then 1.02 is clamped to 1.0 and returns to idle.
			if (currentScale > 1.0F) {
				
				currentScale = 1.0F;
				setAnimation(0);
			}
			setScaleX(currentScale);
			setScaleY(currentScale);
			
			break;
		}
		
		// Scales about the button's centre: x is its middle and y its bottom edge (getBounds).
		setPivot(getX(), getY() - getHeight() / 2);
	}

	@Override public final boolean handlePress(float touchX, float touchY) {

		if (isInside(touchX, touchY)) {
			
			pressX = getX();
			pressY = getY();
			
			pointerId = GameEngine.getInstance().getView().actionPointerId;
			
			notifyDown();
			
			pressed = true;
			released = false;
			
			setAnimation(1);
			
			return true;
		}
		
		return false;
	}

	@Override public final boolean handleMove(float touchX, float touchY) {

		// Dragging off the button cancels it: release is notified but press never is.
		if (pressed && !isInside(touchX, touchY)) {
			
			notifyRelease();
			
			setAnimation(3);
			released = true;
			pressed = false;
			
			return true;
		}
		
		return false;
	}

	@Override public final boolean handleRelease(float touchX, float touchY) {
		
		if (pressed) {
			
			notifyRelease();
			
			// Exact float comparison with the position saved in handlePress; if the layer carrying
			// the widget moved in the meantime, the tap does not count.
			if(pressX == getX() && pressY == getY()) {
				
				notifyPress();
			}
			
			setAnimation(3);
			
			released = true;
			pressed = false;
			
			return true;
		}
		
		return false;
	}		
}
