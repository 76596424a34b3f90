/*
 * With only 5 diamonds, a coin trade shows a shortage banner and pays no coins. Once the banner
 * has gone, a successful payment on the diamond offer adds diamonds.
 */
package game.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cmgame.billing.api.GameInterface;
import game.Screens;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GoldMarketShortTest {
	@Test
	public void tooFewDiamondsShowTheBannerThenTheDiamondOffer() {
		GameHost.savedPrefs().putInt("numDiamond", 5).commit();
		GameHost host = new GameHost().frames(5).tap("button_KSYX").tap("button_jia#14").frames(10);
		host.tap("button_duih#4");
		assertNotNull(host.find("zsbuzuzu1.png"));
		assertEquals(0, host.prefs().getInt("numCoin", 0));
		// The banner is gone after 1100 ms of host time.
		host.waitMs(1100);
		assertNull(host.find("zsbuzuzu1.png"));
		GameInterface.succeedNextPayment();
		host.tap("button_jihuoqued");
		// The 5 diamonds held plus 150 from the offer give 155, both in preferences and on the
		// shop label.
		assertEquals(155, host.prefs().getInt("numDiamond", 0));
		assertEquals(155, GameHost.shown(Screens.current(ShopScreen.class).diamondLabel));
		assertNull(host.find("button_jihuoqued"));
	}
}
