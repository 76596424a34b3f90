/*
 * Taps the login gift's button without making the payment succeed. The gift still fades out over
 * 30 frames, but no diamonds are saved and isPop stays false.
 */
package game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class LoginGiftDeclinedTest {
	@Test
	public void unpaidGiftClosesWithNothingGranted() {
		GameHost.savedPrefs().putBoolean("isInstalled", true).commit();
		GameHost host = new GameHost().waitMs(400);
		assertNotNull(host.find("button_ljlq"));
		host.tap("button_ljlq");
		assertNotNull("it fades out first", host.find("button_ljlq"));
		host.frames(30);
		assertNull(host.find("button_ljlq"));
		// No succeedNextPayment was called, so nothing is granted.
		assertEquals(0, host.prefs().getInt("numDiamond", 0));
		assertFalse(host.prefs().getBoolean("isPop", false));
	}
}
