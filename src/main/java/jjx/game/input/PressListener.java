package jjx.game.input;

/**
 * 触摸事件接口.
 */
public interface PressListener {

	/**
	 * 按下事件.
	 */
	public void onPressed();

	/**
	 * 释放事件.
	 */
	public void onReleased();

}
