package jjx.game.input;

/**
 * 触摸事件代理.
 * <p>
 * 关于代理的使用说明:
 * <ol>
 * <li>如需消耗事件, 请在对应的事件处理方法上返回true.
 * </ol>
 */
public final class TouchDelegate {

	/**
	 * Only resetPriority writes this, so it is always 0.
	 */
	private int priority;
	private TouchHandler handler;

	/**
	 * 获取代理点击实现者.
	 */
	public final TouchHandler getHandler() {
		return handler;
	}

	/**
	 * 设置触摸事件的控制器.
	 * 
	 * @param handler
	 */
	public final void setHandler(TouchHandler handler) {
		this.handler = handler;
	}

	/**
	 * 派发按下事件
	 * 
	 * @param xpos
	 * @param ypos
	 * @return True for consuming event
	 */
	public final boolean onTouchDown(float xpos, float ypos) {
		// With no handler the touch is never consumed, so dispatch moves on to the next delegate.
		boolean consumed = false;

		if (handler != null) {
			consumed = handler.onTouchDown(xpos, ypos);
		}
		return consumed;
	}

	public final int getPriority() {
		return priority;
	}

	/**
	 * 派发移动事件
	 * 
	 * @param xpos
	 * @param ypos
	 * @return True for consuming event
	 */
	public final boolean onTouchMove(float xpos, float ypos) {
		boolean consumed = false;

		if (handler != null) {
			consumed = handler.onTouchMove(xpos, ypos);
		}
		return consumed;
	}

	public final void resetPriority() {
		priority = 0;
	}

	/**
	 * 派发抬起事件
	 * 
	 * @param xpos
	 * @param ypos
	 * @return True for consuming event
	 */
	public final boolean onTouchUp(float xpos, float ypos) {
		boolean consumed = false;

		if (handler != null) {
			consumed = handler.onTouchUp(xpos, ypos);
		}
		return consumed;
	}
}
