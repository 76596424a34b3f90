/*
 * Single shared dispatcher that passes touch and key input to registered handlers. Touch
 * coordinates are divided by the engine scale into game units and kept in touchX and touchY. They
 * are then offered to touch delegates in list order until one returns true, and key events run
 * down the key list the same way. Each handler is wrapped in a delegate when added, and a second
 * add of the same handler throws. While disabled, every dispatch call returns without doing
 * anything; MapLoader turns it off during map loading.
 */
package jjx.game.input;

import android.graphics.RectF;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.game2d.GameEngine;

/**
 * 输入事件分发器.
 * <p>
 * 输入机器派发两种事件: 触摸事件和键盘事件.
 */
public final class InputDispatcher {

	private static InputDispatcher instance;

	/**
	 * Rectangles in game units; an empty list lets every point pass hitTest.
	 */
	private ArrayList hitAreas = new ArrayList();

	private boolean enabled = true;

	/**
	 * Copy-on-write lists give each dispatch loop a snapshot, so a handler may add or remove
	 * delegates mid-dispatch and the change takes effect from the next event.
	 */
	private CopyOnWriteArrayList touchDelegates = new CopyOnWriteArrayList();

	private CopyOnWriteArrayList keyDelegates = new CopyOnWriteArrayList();

	public float touchX;

	public float touchY;

	private InputDispatcher() {
	}

	/**
	 * Created lazily on first call, with no locking.
	 */
	public static InputDispatcher getInstance() {
		if (instance == null) {
			instance = new InputDispatcher();
		}
		return instance;
	}

	private boolean hitTest() {
		if (hitAreas.size() == 0) {
			return true;
		}
		Iterator iterator = hitAreas.iterator();
		while (iterator.hasNext()) {
			RectF r = (RectF) iterator.next();
			if (r.contains(touchX, touchY)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 派发按下事件
	 * 
	 * @param xScreen
	 *            屏幕坐标, 按缩放比率还原后派发
	 * @param yScreen
	 *            屏幕坐标, 按缩放比率还原后派发
	 */
	public final void dispatchTouchDown(float xScreen, float yScreen) {
		// 还原坐标
		if (enabled) {
			// Example: with scale x 2.0, a touch at screen x 300 becomes 150.
			xScreen /= GameEngine.getInstance().getScale().x;
			yScreen /= GameEngine.getInstance().getScale().y;

			touchX = xScreen;
			touchY = yScreen;

			if (hitTest()) {
				Iterator iterator = touchDelegates.iterator();
				while (iterator.hasNext()) {
					TouchDelegate td = (TouchDelegate) iterator.next();

					if (td.onTouchDown(xScreen, yScreen)) {
						break;
					}
				}
			}
		}
	}

	/**
	 * 派发键盘事件
	 * 
	 * @param event
	 */
	public final void dispatchKey(int keyCode, KeyEvent event) {

		if (enabled) {
			Iterator iterator = keyDelegates.iterator();
			KeyDelegate kd;
			while (iterator.hasNext()) {
				kd = (KeyDelegate) iterator.next();

				if (kd.dispatchKey(keyCode, event)) {
					break;
				}
			}
		}
	}

	/**
	 * 派发移动事件
	 * 
	 * @param xScreen
	 *            屏幕坐标, 按缩放比率还原后派发
	 * @param yScreen
	 *            屏幕坐标, 按缩放比率还原后派发
	 */
	public final void dispatchTouchMove(float xScreen, float yScreen) {
		// 还原坐标
		if (enabled) {
			xScreen /= GameEngine.getInstance().getScale().x;
			yScreen /= GameEngine.getInstance().getScale().y;

			touchX = xScreen;
			touchY = yScreen;

			if (hitTest()) {
				Iterator iterator = touchDelegates.iterator();
				while (iterator.hasNext()) {
					TouchDelegate delegate = (TouchDelegate) iterator.next();

					if (delegate.onTouchMove(xScreen, yScreen)) {
						break;
					}
				}
			}
		}
	}

	/**
	 * 派发抬起事件
	 * 
	 * @param xScreen
	 *            屏幕坐标, 按缩放比率还原后派发
	 * @param yScreen
	 *            屏幕坐标, 按缩放比率还原后派发
	 */
	public final void dispatchTouchUp(float xScreen, float yScreen) {
		// 还原坐标
		if (enabled) {
			xScreen /= GameEngine.getInstance().getScale().x;
			yScreen /= GameEngine.getInstance().getScale().y;

			touchX = xScreen;
			touchY = yScreen;

			// Unlike down and move, a release is not checked against hitAreas.
			Iterator iterator = touchDelegates.iterator();
			while (iterator.hasNext()) {
				TouchDelegate touchDelegate = (TouchDelegate) iterator.next();

				if (touchDelegate.onTouchUp(xScreen, yScreen)) {
					break;
				}
			}
		}
	}

	/**
	 * 添加按键代理.
	 * 
	 * @param delegate
	 */
	public final void addKeyDelegate(KeyHandler delegate) {
		KeyDelegate kd = new KeyDelegate();
		kd.resetPriority();
		kd.setKeyHandler(delegate);

		Iterator iterator;
		KeyDelegate otherKd;
		iterator = keyDelegates.iterator();
		// Every delegate has priority 0 from resetPriority, so the less-than test never counts and
		// index stays 0. Each new handler therefore goes to the front and gets events before those
		// added earlier.
		int index = 0;
		while (iterator.hasNext()) {
			otherKd = (KeyDelegate) iterator.next();
			if (otherKd.getPriority() < kd.getPriority()) {
				++index;
			}

			// The whole list is scanned before insertion, so a duplicate throws and leaves the
			// list unchanged.
			if (otherKd.getKeyHandler() == kd.getKeyHandler()) {
				throw new RuntimeException("Delegate already added to down dispatcher.");
			}
		}

		keyDelegates.add(index, kd);
	}

	/**
	 * 添加触摸代理.
	 * 
	 * @param delegate
	 */
	public final void addTouchDelegate(TouchHandler delegate) {
		TouchDelegate td = new TouchDelegate();
		td.resetPriority();
		td.setHandler(delegate);

		Iterator iterator;
		TouchDelegate otherTd;
		iterator = touchDelegates.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			otherTd = (TouchDelegate) iterator.next();
			if (otherTd.getPriority() < td.getPriority()) {
				++index;
			}
			if (otherTd.getHandler() == td.getHandler()) {
				throw new RuntimeException("Delegate already added to touch dispatcher.");
			}
		}

		touchDelegates.add(index, td);
	}

	/**
	 * 移除键盘事件代理.
	 * 
	 * @param delegate
	 */
	public final void removeKeyDelegate(KeyHandler delegate) {
		if (delegate != null) {
			KeyDelegate kd;
			Iterator iterator = keyDelegates.iterator();
			while (iterator.hasNext()) {
				kd = (KeyDelegate) iterator.next();

				// Only the delegate wrapping this handler is removed; a handler that was never
				// added is ignored, and null is skipped above.
				if (kd.getKeyHandler() == delegate) {
					keyDelegates.remove(kd);

					break;
				}
			}
		}
	}

	/**
	 * 移除触摸事件代理.
	 * 
	 * @param handler
	 */
	public final void removeTouchDelegate(TouchHandler handler) {
		if (handler != null) {
			TouchDelegate td;

			Iterator iterator = touchDelegates.iterator();
			while (iterator.hasNext()) {
				td = (TouchDelegate) iterator.next();

				if (td.getHandler() == handler) {
					touchDelegates.remove(td);

					break;
				}
			}
		}
	}

	/**
	 * Enable/Disable the input dispatcher.
	 * <p>
	 * If set to disable, the eventd dispatched to the game engine will be neglected.
	 * 
	 * @param b
	 */
	public final void setEnabled(boolean b) {
		enabled = b;
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
