package jjx.game.input;

/**
 * 输入事件接口.
 */
public interface InputEvent {

	/**
	 * 获取事件名称.
	 */
	public String getName();

	/**
	 * 获取父事件
	 */
	public InputEvent getParent();

	/**
	 * 获取事件类型
	 */
	public int getType();

}
