/*
 * Seeds the saved score, coins, diamonds, item counts and car choice, then opens the shop. It
 * checks that each value appears on its label or sprite, that item rows with no saved count are
 * hidden, and that the bike sprite is drawn at alpha 0.3 with car saved as 1.
 */
package game.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.Screens;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class ShopShowsSavedTest {
	@Test
	public void shopShowsScoreCoinsDiamondsCountsAndTheDimmedBike() {
		GameHost.savedPrefs().putInt("maxExpress", 1234).putInt("numCoin", 50).putInt("numDiamond", 30)
				.putInt("numStartSprint", 2).putInt("numOverSprint", 3).putInt("car", 1).commit();
		GameHost host = new GameHost().frames(5).tap("button_KSYX");
		ShopScreen shop = Screens.current(ShopScreen.class);
		// The saved maxExpress shows up as a DigitSprite entry in the scene description, not on a
		// label field.
		assertTrue(host.describe().contains("DigitSprite=1234"));
		assertEquals(50, GameHost.shown(shop.coinLabel));
		assertEquals(30, GameHost.shown(shop.diamondLabel));
		assertEquals(2, GameHost.shown(shop.startSprintLabel));
		assertTrue(shop.startSprintSprite.isVisible() && shop.startSprintLabel.isVisible());
		assertEquals(3, GameHost.shown(shop.overSprintLabel));
		// numContine and numShield were never saved, so their sprites and labels stay hidden.
		assertFalse(shop.contineSprite.isVisible() || shop.contineLabel.isVisible());
		assertFalse(shop.shieldSprite.isVisible() || shop.shieldLabel.isVisible());
		assertEquals(0.3f, GameHost.alpha(shop.motoSprite), 0.001f);
	}
}
