/*
 * On fresh preferences, tapping start and then GO makes GuideScene the scene's first child, so the
 * guide runs before any play.
 */
package game.event;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game2d.GameEngine;
import game.guide.GuideScene;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GoTest {
	private static Object screen() {
		return GameEngine.getInstance().getScene().getChildren().get(0);
	}

	@Test
	public void goOpensTheGuideFirst() {
		new GameHost().frames(5).tap("button_KSYX").tap("button_GO");
		assertTrue(screen() instanceof GuideScene);
	}
}
