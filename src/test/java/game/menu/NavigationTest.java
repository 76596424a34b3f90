/*
 * Checks menu navigation. button_KSYX opens the shop and records its touch at the button's centre,
 * and back returns to the menu. button_XSYD then opens the guide, and a touch where the start
 * button was no longer reaches the released menu.
 */
package game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game2d.GameEngine;
import app.game2d.Node;
import game.event.ShopScreen;
import game.guide.GuideScene;
import host.GameHost;
import jjx.game.input.InputDispatcher;
import jjx.game.map.MapLoader;
import jjx.game.widget.TouchWidget;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	/**
	 * The first child of the engine's scene is the screen being shown.
	 */
	private static Node screen() {
		return GameEngine.getInstance().getScene().getChildren().get(0);
	}

	@Test
	public void startOpensTheShopAndTheThirdButtonTheGuide() {
		GameHost host = new GameHost().frames(5);
		// a map that fails to load leaves input on
		MapLoader.loadMap("no_such_map", null);
		TouchWidget start = (TouchWidget) host.find("button_KSYX");
		host.tap("button_KSYX");
		assertTrue(screen() instanceof ShopScreen);
		// The tap lands at the horizontal centre of the button's bounds, within one unit.
		assertEquals(start.getBounds().exactCenterX(), start.touchX, 1);
		host.back();
		assertTrue(screen() instanceof MenuScreen);
		host.tap("button_XSYD");
		assertTrue(screen() instanceof GuideScene);
		// the released menu no longer answers where its start button was
		InputDispatcher.getInstance().dispatchTouchDown(480, 260);
		InputDispatcher.getInstance().dispatchTouchUp(480, 260);
		host.frames(2);
		assertTrue(screen() instanceof GuideScene);
	}
}
