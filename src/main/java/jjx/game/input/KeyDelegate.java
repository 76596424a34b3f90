/*
 * Wraps a KeyHandler for InputDispatcher's key list. dispatchKey returns false when no handler is
 * set, so the dispatcher moves on to the next delegate. priority is only ever reset to 0.
 */
package jjx.game.input;

import android.view.KeyEvent;

/**
 * 键盘事件代理.
 */
public final class KeyDelegate {

	private int priority;
	private KeyHandler keyHandler;

	/**
	 * 获取键盘事件的控制器.
	 */
	public final KeyHandler getKeyHandler() {
		return keyHandler;
	}

	/**
	 * 设置键盘事件的控制器.
	 * 
	 * @param handler
	 */
	public final void setKeyHandler(KeyHandler handler) {
		keyHandler = handler;
	}

	/**
	 * 派发按键事件
	 * 
	 * @param event
	 * @return True for consuming event
	 */
	public final boolean dispatchKey(int keyCode, KeyEvent event) {
		boolean consumed = false;

		if (keyHandler != null) {
			consumed = keyHandler.onKey(keyCode, event);
		}
		return consumed;
	}

	public final int getPriority() {
		return priority;
	}

	/**
	 * 重置事件优先级.
	 */
	public final void resetPriority() {
		priority = 0;
	}
}
