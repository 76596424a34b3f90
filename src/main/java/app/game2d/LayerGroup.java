package app.game2d;

import android.view.KeyEvent;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.input.InputDispatcher;
import jjx.game.input.KeyHandler;
import jjx.game.input.TouchHandler;

/**
 * 容器层, 将输入事件从最上层的子层开始分派
 * 
 */
public class LayerGroup extends Node implements KeyHandler, TouchHandler {
	/** 是否关联到InputDispather **/
	private boolean attached;
	private boolean consumed = false;
	/** true表示InputDispatcher会分派按键事件给它 **/
	private boolean keyAttached;

	@Override
	public void onInit(final GL10 gl) {
		super.onInit(gl);
		// Clears any links left over from earlier init, but the attached and keyAttached flags are
		// not reset, so setAttached(true) or setKeyAttached(true) with an unchanged flag will not add
		// them back.
		InputDispatcher.getInstance().removeTouchDelegate(this);
		InputDispatcher.getInstance().removeKeyDelegate(this);
	}

	@Override
	public boolean onTouchDown(final float x, final float y) {
		// Children are walked from the top one down; the first child returning true stops the
		// rest.
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			if (getChildren().get(i).onTouchDown(x, y)) {
				break;
			}
		}

		// Returns the consume() flag, not whether a child handled the event; once set it stays
		// true for every later touch.
		return consumed;
	}

	@Override
	public boolean onKey(final int keyCode, final KeyEvent event) {
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			if (getChildren().get(i).onKey(keyCode, event)) {
				break;
			}
		}

		// Key events always count as handled, whatever the children return.
		return true;
	}

	@Override
	public boolean onTouchMove(final float x, final float y) {
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			if (getChildren().get(i).onTouchMove(x, y)) {
				break;
			}
		}

		return consumed;
	}

	/** 决定该层级是否关联到InputDispather以接收触摸事件 **/
	public final void setAttached(final boolean attached) {
		// Only a real change touches the dispatcher, so repeated calls neither add nor remove
		// twice.
		if (this.attached != attached) {
			this.attached = attached;

			if (this.attached) {
				InputDispatcher.getInstance().addTouchDelegate(this);
			} else {
				InputDispatcher.getInstance().removeTouchDelegate(this);
			}
		}
	}

	@Override
	public boolean onTouchUp(final float x, final float y) {
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			if (getChildren().get(i).onTouchUp(x, y)) {
				break;
			}
		}

		return consumed;
	}

	/**
	 * true表示InputDispatcher会分派按键事件给它
	 * 
	 * @param value
	 */
	public final void setKeyAttached(final boolean value) {
		System.out.println(getClass().getSimpleName() + ","
				+ getName() + "=" + value);
		if (keyAttached != value) {
			keyAttached = value;

			if (keyAttached) {
				InputDispatcher.getInstance().addKeyDelegate(this);
			} else {
				InputDispatcher.getInstance().removeKeyDelegate(this);
			}
		}
	}

	public final boolean isAttached() {
		return attached;
	}

	/** true: touches stop at this layer, so the layers under it get none **/
	public final void setModal(final boolean modal) {
		if (modal) {
			consume();
		}
	}

	public final void consume() {
		consumed = true;
	}
}
