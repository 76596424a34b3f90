package jjx.game.input;

import android.view.KeyEvent;

/**
 * 键盘事件接口.
 */
public interface KeyHandler {

	/**
	 * 按键事件.
	 * 
	 * @param keyCode
	 * @param event
	 * @return True for consuming event.
	 */
	public boolean onKey(int keyCode, KeyEvent event);

}
