/*
 * Taps the zuihouchongcid3s offer on a fresh run, then checks the numStartSprint counter, the
 * player's introPending and chasing flags, and that the progress bar is hidden. It restarts
 * through button_zt, button_chognxks and button_GO, then checks that an untapped offer leaves
 * after more than 4000 ms of wall time and that the counter is still 1.
 */
package game.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.Screens;

@RunWith(RobolectricTestRunner.class)
public class StartSprintTest {
	@Test
	public void theStartSprintOfferFliesWhenTappedAndGoesAfterFourSeconds() {
		Run run = Run.start();
		assertTrue(run.screen.progressBar.isVisible());
		run.host.tap("zuihouchongcid3s");
		assertEquals(1, run.host.prefs().getInt("numStartSprint", 0));
		assertTrue(run.player().introPending && run.player().chasing);
		assertFalse(run.screen.progressBar.isVisible());

		run.host.tap("button_zt").tap("button_chognxks");
		long start = System.currentTimeMillis();
		run.host.tap("button_GO").frames(2);
		// A new Run wraps the same host so the test reads the restarted screen.
		Run again = new Run(run.host);
		assertTrue(again.screen.progressBar.isVisible());
		again.until(() -> again.host.find("zuihouchongcid3s") == null, 1000);
		assertTrue(System.currentTimeMillis() - start > 4000);
		assertFalse(again.screen.progressBar.isVisible());
		assertEquals(1, again.host.prefs().getInt("numStartSprint", 0));
		assertEquals(again.screen, Screens.current(GameScreen.class));
		assertNull(again.host.find("daojishimmm"));
	}
}
