/*
 * Runs the guide to its end with sliding off, so the hero stays blocked until the enter button and
 * hint show and the role layer pauses. Enter saves isGuide, opens the shop with music playing, and
 * a second pass through the guide then leads to the menu instead.
 */
package game.guide;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.Screens;
import game.event.ShopScreen;
import game.menu.MenuScreen;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GuideEndTest {
	private static void reachTheEnd(Guide g) {
		g.slide = false;
		// With slide false, Guide.until never presses button_XIAC at a barrier.
		g.until(() -> g.scene.enterButton.isVisible(), 4000);
		assertTrue(g.scene.hintSprite.isVisible());
		assertTrue(g.scene.roleLayer.isPaused());
	}

	@Test
	public void blockedBehindTheCameraTheEnterButtonLeadsToTheShopThenTheMenu() {
		Guide g = Guide.open();
		reachTheEnd(g);
		g.host.tap("button_enter");
		assertTrue(g.host.prefs().getBoolean("isGuide", false));
		Screens.current(ShopScreen.class);
		assertTrue(GameHost.musicPlaying());

		g.host.back().tap("button_XSYD");
		Guide again = new Guide(g.host);
		reachTheEnd(again);
		again.host.tap("button_enter");
		Screens.current(MenuScreen.class);
	}
}
