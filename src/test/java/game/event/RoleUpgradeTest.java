/*
 * Covers role upgrades paid with coins. Each successful tap raises the role by one and charges
 * coins, and the first upgrade sets the three item times to 5. A success banner shows for about
 * two seconds, and once coins run short a shortage image appears. Reopening the panel shows the
 * level reached.
 */
package game.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.Screens;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class RoleUpgradeTest {
	@Test
	public void coinsRaiseTheLevelUntilTheyRunShort() {
		GameHost.savedPrefs().putInt("numCoin", 1000).putInt("numDiamond", 6).commit();
		GameHost host = new GameHost().frames(5).tap("button_KSYX").tap("button_shenji#6").frames(20);
		String shown = host.describe();
		// The panel lists the coins and diamonds held together with 200 and 45. The next step
		// shows that 200 is the first upgrade's cost, since 1000 becomes 800.
		assertTrue(shown, shown.contains("DigitSprite=1000") && shown.contains("DigitSprite=6")
				&& shown.contains("DigitSprite=200") && shown.contains("DigitSprite=45"));

		host.tap("button_shenjijb");
		assertEquals(1, host.prefs().getInt("role", 0));
		assertEquals(800, host.prefs().getInt("numCoin", 0));
		assertEquals(5.0f, host.prefs().getFloat("timeSprint", 0), 0.001f);
		assertEquals(5.0f, host.prefs().getFloat("timeBig", 0), 0.001f);
		assertEquals(5.0f, host.prefs().getFloat("timeSuckIn", 0), 0.001f);
		assertEquals(800, GameHost.shown(Screens.current(ShopScreen.class).coinLabel));
		assertTrue(host.describe().contains("DigitSprite=800"));
		// The panel's coin figure must follow the balance and not keep the old value.
		assertFalse("the coin figure shows what is left", host.describe().contains("DigitSprite=1000"));
		assertNotNull(host.find("shenjichenggongc.png"));
		host.waitMs(2100);
		assertNull(host.find("shenjichenggongc.png"));

		// Two of the three taps succeed, taking role from 1 to 3 and coins from 800 to 100, so 700
		// is spent. The third tap shows the shortage image instead.
		host.tap("button_shenjijb").tap("button_shenjijb").tap("button_shenjijb");
		assertEquals(3, host.prefs().getInt("role", 0));
		assertEquals(100, host.prefs().getInt("numCoin", 0));
		assertNotNull(host.find("jinbibuzubu.png"));

		host.tap("button_fnh").frames(20);
		assertNull(host.find("button_shenjijb"));
		// After leaving, then reopening the shop and the panel, the stored level 3 is shown.
		host.back().tap("button_KSYX").tap("button_shenji#6");
		assertTrue(host.describe().contains("DigitSprite=3"));
	}
}
