/*
 * With the guide already marked done, tapping GO asks for activation. Closing the dialog, or
 * confirming without a primed payment, leaves the player in the shop and not activated. A
 * successful payment sets isActivated, grants starting items and diamonds, and opens the game
 * screen.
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

import app.game2d.GameEngine;
import cn.cmgame.billing.api.GameInterface;
import game.stage.GameScreen;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GoActivationTest {
	private static Object screen() {
		return GameEngine.getInstance().getScene().getChildren().get(0);
	}

	@Test
	public void afterTheGuideGoAsksForActivationAndAPaidOneStartsTheRun() {
		// Saved before GameHost is built, so the game starts with the guide finished. GoTest
		// covers the opposite case.
		GameHost.savedPrefs().putBoolean("isGuide", true).commit();
		GameHost host = new GameHost().frames(5).tap("button_KSYX").tap("button_GO");
		host.tap("button_guanbigbjh");
		assertNull(host.find("button_enter"));

		// Confirming with no payment primed closes the dialog but stays in the shop.
		host.tap("button_GO").tap("button_enter");
		assertNull(host.find("button_enter"));
		assertTrue(screen() instanceof ShopScreen);
		assertFalse(host.prefs().getBoolean("isActivated", false));

		host.tap("button_GO");
		GameInterface.succeedNextPayment();
		// Five frames let the scene switch to GameScreen before it is checked.
		host.tap("button_enter").frames(5);
		assertTrue(screen() instanceof GameScreen);
		assertTrue(host.prefs().getBoolean("isActivated", false));
		assertEquals(2, host.prefs().getInt("numBig", 0));
		assertEquals(2, host.prefs().getInt("numStartSprint", 0));
		assertEquals(80, host.prefs().getInt("numDiamond", 0));
		assertNotNull(host.find("button_tiao"));
	}
}
