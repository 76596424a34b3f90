package jjx.game.input;

/**
 * 触摸事件拦截器接口.
 * <p>
 * 派发事件前先进行拦截处理. 收到的事件已被缩放过.
 */
public interface TouchHandler {

	/**
	 * 触摸按下事件.
	 * 
	 * @return True for accepting event.
	 */
	public boolean onTouchDown(float x, float y);

	/**
	 * 触摸抬起事件.
	 * 
	 * @return True for accepting event.
	 */
	public boolean onTouchUp(float x, float y);

	/**
	 * 触摸移动事件.
	 * 
	 * @return True for accepting event.
	 */
	public boolean onTouchMove(float x, float y);

}
