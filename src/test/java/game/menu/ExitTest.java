/*
 * Opens the exit dialog with back on the menu and checks both answers. The negative button shows a
 * toast, and the positive one calls System.exit with status 0.
 */
package game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	/**
	 * System.setSecurityManager and SecurityManager are deprecated for removal, hence the
	 * suppression.
	 */
	@Test
	@SuppressWarnings("removal")
	public void backAsksToExitCancelShowsAToastConfirmExits() {
		GameHost host = new GameHost().frames(5).back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main looper's pending tasks so the toast exists before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("\u53d6\u6d88\u9000\u51fa", ShadowToast.getTextOfLatestToast());

		host.back();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// A SecurityManager whose checkExit throws turns the exit into a SecurityException the
		// test can catch, so the JVM keeps running; checkPermission is overridden to allow
		// everything else.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		boolean exited = false;
		try {
			again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		} catch (SecurityException e) {
			// Only status 0 counts as the expected exit.
			exited = e.getMessage().equals("exit 0");
		} finally {
			// Restores the previous manager even if the click throws something else, so other
			// tests run without it.
			System.setSecurityManager(before);
		}
		assertTrue(exited);
	}
}
