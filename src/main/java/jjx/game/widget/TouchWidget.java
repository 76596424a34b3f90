package jjx.game.widget;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.input.CancelListener;
import jjx.game.input.EventListener;
import jjx.game.input.EventReleaseListener;
import jjx.game.input.InputEvent;
import jjx.game.input.Tag;
import jjx.game.commn.AnimSprite;
import jjx.game.map.MapScene;
import app.game2d.Camera;
import app.game2d.GameEngine;

/**
 * Use: Event handler for touch sprite widgets.
 */
public abstract class TouchWidget extends AnimSprite implements InputEvent
{
	/**
	 * When true, touch points are shifted by the camera position before the bounds test.
	 */
	private boolean cameraRelative;

	public EventReleaseListener downListener;
	public EventListener pressListener;
	public CancelListener releaseListener;
	public Tag holdListener;

	public float touchX;
	public float touchY;
	public int pointerId;
	public boolean pressed = false;
	public boolean released = true;
	public boolean enabled;

	public TouchWidget(final String name, final MapScene m)
	{
		super(name, m);
		// -1 means no pointer owns this widget.
		this.pointerId = -1;
	}

	public abstract boolean handlePress(final float x, final float y);

	public abstract boolean handleMove(final float x, final float y);

	public abstract boolean handleRelease(final float x, final float y);

	/**
	 * Forwards the event to (subclass) handlePress.
	 *
	 * @param x, y = screen coordinates of input event.
	 */
	@Override
	public final boolean touchDown(final float x, final float y)
	{
		// Events are ignored unless the widget and its container are active, it is visible and
		// enabled; getContainer is checked first so the later call cannot hit null.
		if ((this.getContainer() != null) && (this.getContainer().isVisible()) && this.isVisible() && this.enabled)
		{
			this.touchX = x;
			return this.handlePress(x, y);
		}
		return false;
	}

	/**
	 * Forwards the event to (subclass) handleMove.
	 *
	 * @param x, y = screen coordinates of input event.
	 */
	@Override
	public final boolean touchMove(final float x, final float y)
	{
		if ((this.getContainer() != null) && (this.getContainer().isVisible()) && this.isVisible() && this.enabled)
		{
			// Moves from other pointers are ignored so a second finger cannot cancel this press.
			if (this.pointerId == GameEngine.getInstance().getView().movePointerId)
			{
				this.touchY = y;
				return this.handleMove(x, y);
			}
		}
		return false;
	}

	/**
	 * Forwards the event to (subclass) handleRelease.
	 *
	 * @param x, y = screen coordinates of input event.
	 */
	@Override
	public final boolean touchUp(final float x, final float y)
	{
		if ((this.getContainer() != null) && (this.getContainer().isVisible()) && this.isVisible()
				&& this.enabled)
		{
			if (this.pointerId == GameEngine.getInstance().getView().actionPointerId)
			{
				// Ownership is cleared before the subclass handler runs, so a release is handled
				// at most once per pointer.
				this.pointerId = -1;
				return this.handleRelease(x, y);
			}
		}
		return false;
	}

	/**
	 * notifyPress
	 * Notify the listening object that this
	 * widget has been pressed.
	 */
	public final void notifyPress()
	{
		if (this.pressListener != null)
		{
			this.pressListener.onEvent(this);
		}
	}

	public final void notifyDown()
	{
		if (this.downListener != null)
		{
			this.downListener.onEventRelease(this);
		}
	}

	/**
	 * notifyRelease
	 * Notify the listening object that this
	 * widget has been released.
	 */
	public final void notifyRelease()
	{
		if (this.releaseListener != null)
		{
			this.releaseListener.onCancel(this);
		}
	}


	@Override
	public final Rect getBounds()
	{
		// Bounds are centred on x horizontally and extend upward from y; for x=100, y=200, width
		// 40, height 30 the rect is (80,170)-(120,200).
		return new Rect((int) (this.x() - (this.getWidth() / 2)),
				(int) (this.y() - getHeight()),
				(int) (this.x() + (this.getWidth() / 2)), (int) this.y());
	}

	/**
	 * Determine if x, y is within the bounds of this widget.
	 */
	public final boolean isInside(final float x, final float y)
	{
		return this.getBounds().contains((int)
						((this.cameraRelative ? Camera.getInstance().getX() : 0.0f) + x),
				(int) ((this.cameraRelative ? Camera.getInstance().getY() : 0.0f) + y));
	}

	@Override
	public final TouchWidget getParent()
	{
		return this;
	}

	@Override
	public final String getName()
	{
		return super.getName();
	}

	@Override
	public final int getType()
	{
		return this.getId();
	}

	@Override
	public final void draw(GL10 gl)
	{
		if (this.isVisible())
		{
			// Camera-relative widgets use the full draw; others draw through drawParts.
			if (!this.cameraRelative)
			{
				super.drawParts(gl);
			}
			else
			{
				super.draw(gl);
			}
		}
	}

}
