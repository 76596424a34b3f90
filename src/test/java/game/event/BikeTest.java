/*
 * Drives the shop through GameHost taps by button name. Closing the bike offer buys nothing. A
 * successful payment stores car 1 and driving true, and later taps on the same button toggle
 * driving, dimming the bike sprite to 0.3 alpha while driving is off.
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

import cn.cmgame.billing.api.GameInterface;
import game.Screens;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class BikeTest {
	@Test
	public void theBikeIsBoughtThenSwitchedOnAndOff() {
		GameHost host = new GameHost().frames(5).tap("button_KSYX");
		ShopScreen shop = Screens.current(ShopScreen.class);
		host.tap("button_gmcc");
		host.tap("button_guanbigbjh").frames(30);
		assertNull(host.find("button_jihuoqued"));

		host.tap("button_gmcc");
		// Primes the billing stub to succeed on the next payment, so the following confirm tap
		// completes the purchase.
		GameInterface.succeedNextPayment();
		host.tap("button_jihuoqued");
		assertEquals(1, host.prefs().getInt("car", 0));
		assertTrue(host.prefs().getBoolean("driving", false));
		assertEquals(1.0f, GameHost.alpha(shop.motoSprite), 0.001f);
		// The dialog stays in the tree while it fades out, and it is gone after 30 frames.
		assertNotNull("it fades out first", host.find("button_jihuoqued"));
		host.frames(30);
		assertNull(host.find("button_jihuoqued"));

		host.tap("button_gmcc");
		assertFalse(host.prefs().getBoolean("driving", true));
		assertEquals(0.3f, GameHost.alpha(shop.motoSprite), 0.001f);
		host.tap("button_gmcc");
		assertTrue(host.prefs().getBoolean("driving", false));
		assertEquals(1.0f, GameHost.alpha(shop.motoSprite), 0.001f);
	}
}
