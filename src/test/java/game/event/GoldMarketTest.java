/*
 * Starting from 110 diamonds, the gold market's trade buttons exchange diamonds for coins. Each
 * trade shows a done banner for about a second and updates the shop labels, and the market closes
 * after scaling down.
 */
package game.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.Screens;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GoldMarketTest {
	@Test
	public void diamondsTradeForCoinsWithTheDoneBanner() {
		GameHost.savedPrefs().putInt("numDiamond", 110).commit();
		GameHost host = new GameHost().frames(5).tap("button_KSYX").tap("button_jia#14").frames(10);
		ShopScreen shop = Screens.current(ShopScreen.class);
		// Trade #4 turns 10 diamonds into 200 coins, so 110 becomes 100.
		host.tap("button_duih#4");
		assertEquals(100, host.prefs().getInt("numDiamond", 0));
		assertEquals(200, host.prefs().getInt("numCoin", 0));
		assertNotNull(host.find("zsbuzuzu2.png"));
		host.waitMs(1100);
		assertNull(host.find("zsbuzuzu2.png"));
		// The other three trades spend the remaining 100 diamonds for 2000 more coins, making 2200
		// in all.
		host.tap("button_duih#8").tap("button_duih#9").tap("button_duih#10");
		assertEquals(0, host.prefs().getInt("numDiamond", -1));
		assertEquals(2200, host.prefs().getInt("numCoin", 0));
		assertEquals(2200, GameHost.shown(shop.coinLabel));
		assertEquals(0, GameHost.shown(shop.diamondLabel));
		host.tap("button_fnh");
		// The market stays in the tree while it scales down, and it is gone after 20 frames.
		assertNotNull("it scales down first", host.find("button_duih"));
		host.frames(20);
		assertNull(host.find("button_duih"));
	}
}
