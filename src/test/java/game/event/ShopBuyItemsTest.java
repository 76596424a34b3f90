/*
 * 37 diamonds buy one of each of four items, after which a further purchase opens a payment
 * dialog. Cancelling leaves the counts alone. Confirming without a primed payment fails with a
 * toast, keeps diamonds at zero and keeps the shop open.
 */
package game.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import game.Screens;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class ShopBuyItemsTest {
	@Test
	public void diamondsBuyItemsAndTooFewOpenThePaymentDialog() {
		GameHost.savedPrefs().putInt("numDiamond", 37).commit();
		GameHost host = new GameHost().frames(5).tap("button_KSYX");
		ShopScreen shop = Screens.current(ShopScreen.class);
		// The four prices add up to 37, which spends every diamond and makes each item's sprite
		// visible.
		host.tap("button_goumai#16").tap("button_goumai#17").tap("button_goumai#18").tap("button_goumai#19");
		SharedPreferences p = host.prefs();
		assertEquals(0, p.getInt("numDiamond", -1));
		assertEquals(0, GameHost.shown(shop.diamondLabel));
		assertEquals(1, p.getInt("numStartSprint", 0));
		assertEquals(1, p.getInt("numContine", 0));
		assertEquals(1, p.getInt("numOverSprint", 0));
		assertEquals(1, p.getInt("numShield", 0));
		assertEquals(1, GameHost.shown(shop.shieldLabel));
		assertTrue(shop.startSprintSprite.isVisible() && shop.contineSprite.isVisible()
				&& shop.overSprintSprite.isVisible() && shop.shieldSprite.isVisible());

		host.tap("button_goumai#19");
		// Short of diamonds, the buy tap opens a dialog whose text contains the expected string.
		assertTrue(host.describe().contains("\u65e0\u654c\u5c4f\u969c"));
		host.tap("button_quxiao");
		assertNull(host.find("button_qued"));
		assertEquals(1, p.getInt("numShield", 0));

		host.tap("button_goumai#16").tap("button_qued");
		// Without succeedNextPayment the confirm fails, and the latest toast carries the expected
		// text.
		assertEquals("\u652f\u4ed8\u5931\u8d25", ShadowToast.getTextOfLatestToast());
		assertNull(host.find("button_qued"));
		assertEquals(0, p.getInt("numDiamond", -1));
		assertNotNull(host.find("button_goumai"));
	}
}
