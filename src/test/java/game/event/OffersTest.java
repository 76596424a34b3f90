/*
 * Covers two shop offers. Closing either dialog grants nothing. A successful payment on the
 * limited offer grants 300 diamonds, and one on the super pack grants items, 2000 coins and 120
 * more diamonds, updating the labels and the shield counter.
 */
package game.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cmgame.billing.api.GameInterface;
import game.Screens;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {
	@Test
	public void limitedOfferAndSuperPackPayOutAndClose() {
		GameHost host = new GameHost().frames(5).tap("button_KSYX");
		ShopScreen shop = Screens.current(ShopScreen.class);
		host.tap("button_guanggggp").tap("button_guanbigbjh");
		// Closing the dialog by itself must leave no dialog and grant nothing.
		assertNull(host.find("button_guanbigbjh"));
		host.tap("button_guanggggp");
		GameInterface.succeedNextPayment();
		host.tap("button_jihuoqued");
		assertEquals(300, host.prefs().getInt("numDiamond", 0));
		assertNull(host.find("button_jihuoqued"));

		host.tap("button_chaozhihaolihaoli").tap("button_guanbigbjh");
		assertNull(host.find("button_guanbigbjh"));
		host.tap("button_chaozhihaolihaoli");
		GameInterface.succeedNextPayment();
		host.tap("button_jihuoqued");
		SharedPreferences p = host.prefs();
		assertEquals(4, p.getInt("numSprint", 0));
		assertEquals(5, p.getInt("numSuckIn", 0));
		assertEquals(3, p.getInt("numShield", 0));
		assertEquals(2000, p.getInt("numCoin", 0));
		// The total is 300 from the first offer plus 120 from the pack.
		assertEquals(420, p.getInt("numDiamond", 0));
		assertEquals(420, GameHost.shown(shop.diamondLabel));
		assertEquals(2000, GameHost.shown(shop.coinLabel));
		assertTrue(shop.shieldLabel.isVisible());
		assertEquals(3, GameHost.shown(shop.shieldLabel));
		assertNull(host.find("button_jihuoqued"));
	}
}
