/*
 * Process-wide default uncaught-exception handler. It logs the crash with the package and thread
 * name, then passes the exception on to the handler that was installed before init ran.
 */
package jjx.game.commn;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理: 记录后交给原来的处理器.
 */
public final class UEHandler implements Thread.UncaughtExceptionHandler {
	private static final UEHandler instance = new UEHandler();
	private Thread.UncaughtExceptionHandler previous;
	private Context context;

	public static UEHandler getInstance() {
		return instance;
	}

	public final void init(final Context ctx) {
		context = ctx;
		// The earlier handler is captured before the swap, so crashes still reach it afterwards.
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(final Thread t, final Throwable e) {
		// context comes from init, which must therefore run before any crash arrives here.
		Log.e("UEHandler", context.getPackageName() + " crashed in " + t.getName(), e);
		if (previous != null) {
			previous.uncaughtException(t, e);
		}
	}
}
