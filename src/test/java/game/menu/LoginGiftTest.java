/*
 * Pays for the login gift and checks every grant: three each of numSprint, numSuckIn and
 * numShield, 100 diamonds, 1000 coins, car set to 1, isPop set, and the toast. The gift is gone 30
 * frames after the tap.
 */
package game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cmgame.billing.api.GameInterface;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class LoginGiftTest {
	@Test
	public void paidGiftGrantsItemsDiamondsCoinsAndTheBike() {
		GameHost.savedPrefs().putBoolean("isInstalled", true).putInt("numCoin", 5).commit();
		GameHost host = new GameHost().waitMs(400);
		assertNotNull(host.find("button_ljlq"));
		// Must come before the tap that starts the payment.
		GameInterface.succeedNextPayment();
		host.tap("button_ljlq").frames(30);
		SharedPreferences p = host.prefs();
		assertEquals(3, p.getInt("numSprint", 0));
		assertEquals(3, p.getInt("numSuckIn", 0));
		assertEquals(3, p.getInt("numShield", 0));
		assertEquals(100, p.getInt("numDiamond", 0));
		// Coins are added to the seeded 5: 5 + 1000 = 1005.
		assertEquals(1005, p.getInt("numCoin", 0));
		assertEquals(1, p.getInt("car", 0));
		assertTrue(p.getBoolean("isPop", false));
		assertEquals("\u8d2d\u4e70\u6210\u529f", ShadowToast.getTextOfLatestToast());
		assertNull(host.find("button_ljlq"));
	}
}
