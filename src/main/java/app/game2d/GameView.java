/*
 * Routes Android touch events to the InputDispatcher singleton as down, move and up calls, using
 * raw view-pixel coordinates. On construction the view registers itself with GameEngine, so that
 * JJMain can forward pause and resume to it. The id of the pointer being dispatched is stored in a
 * public field just before each dispatch call.
 */
package app.game2d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import jjx.game.input.InputDispatcher;

/**
 * 游戏的GL视图: 把触摸事件(屏幕像素)交给InputDispatcher.
 */
public final class GameView extends GLSurfaceView {
	/**
	 * Holds the pointer id of the most recent down, up or cancel. It is written before the
	 * dispatch, so a handler can read it during the call.
	 */
	public int actionPointerId;
	public int movePointerId;

	public GameView(final Context context) {
		super(context);
		GameEngine.getInstance().setView(this);
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent e) {
		final InputDispatcher d = InputDispatcher.getInstance();
		final int index = e.getActionIndex();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			actionPointerId = e.getPointerId(index);
			d.dispatchTouchDown(e.getX(index), e.getY(index));
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event carries every active pointer, so each pointer is dispatched in turn,
			// with movePointerId set to it first.
			for (int i = 0; i < e.getPointerCount(); i++) {
				movePointerId = e.getPointerId(i);
				d.dispatchTouchMove(e.getX(i), e.getY(i));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			actionPointerId = e.getPointerId(index);
			d.dispatchTouchUp(e.getX(index), e.getY(index));
			break;
		}
		// Always consumed, so the view keeps receiving the rest of each gesture after ACTION_DOWN.
		return true;
	}
}
