package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the carrier's billing SDK (cn.cmgame.billing.api.GameInterface), which cannot be
 * had here. Only the members the game calls. It answers unpaid: every payment fails, unless a
 * test's own call to {@link #succeedNextPayment()} lets the next one through. The activation flag
 * is set only for a non-repeatable code paid before. exit() shows a plain confirm dialog.
 */
public final class GameInterface {
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAILURE = 3;

	private static boolean nextPaymentSucceeds;
	private static final Set<String> paidCodes = new HashSet<String>();

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private GameInterface() {
	}

	public static void initializeApp(Activity activity) {
	}

	/** For tests only: the next doBilling succeeds. */
	public static void succeedNextPayment() {
		nextPaymentSucceeds = true;
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		if (nextPaymentSucceeds) {
			nextPaymentSucceeds = false;
			if (!repeated) {
				paidCodes.add(billingIndex);
			}
			callback.onResult(RESULT_SUCCESS, billingIndex, null);
		} else {
			callback.onResult(RESULT_FAILURE, billingIndex, null);
		}
	}

	public static boolean getActivateFlag(String billingIndex) {
		return paidCodes.contains(billingIndex);
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("Exit?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
