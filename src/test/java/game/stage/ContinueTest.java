/*
 * Runs without dodging until the continue offer appears, then takes it. It checks that one
 * numContine is saved, numOverSprint stays at 2 and the last-sprint offer goes away. The run
 * restarts unpaused on animation 12 with all three buttons shown and the player moving forward.
 */
package game.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContinueTest {
	@Test
	public void theContinueOfferRevivesThePlayer() {
		Run run = Run.start();
		GameScreen s = run.screen;
		run.dodge = false;
		run.until(() -> run.host.find("zuihouchongci43ds") != null, 6000);
		run.host.tap("zuihouchongci43ds");
		assertEquals(1, run.host.prefs().getInt("numContine", 0));
		assertEquals(2, run.host.prefs().getInt("numOverSprint", 0));
		assertNull(run.host.find("zuihouchongci41ds"));
		assertFalse(s.paused || s.progressBar.isVisible());
		assertEquals(12, run.player().animation);
		assertTrue(s.xiacButton.isVisible() && s.tiaoButton.isVisible() && s.ztButton.isVisible());
		float at = run.player().getX();
		run.host.frames(5);
		assertTrue(run.player().getX() > at);
	}
}
