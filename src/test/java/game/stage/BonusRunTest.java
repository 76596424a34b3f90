/*
 * Plays a run without dodging until the last-sprint offer appears, then takes it. It checks that
 * one numOverSprint is spent, that bonus mode starts with both countdown bars, and that the bonus
 * ends in the replay countdown with the fourth bar hidden and music stopped. A paid replay then
 * saves 4 shields and resumes the run on animation 12 with music.
 */
package game.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cmgame.billing.api.GameInterface;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class BonusRunTest {
	@Test
	public void lastSprintFliesTenSecondsThenAPaidReplayRevives() {
		Run run = Run.start();
		GameScreen s = run.screen;
		run.dodge = false;
		run.until(() -> run.host.find("zuihouchongci41ds") != null, 6000);
		run.host.tap("zuihouchongci41ds");
		assertEquals(1, run.host.prefs().getInt("numOverSprint", 0));
		assertTrue(run.player().bonusMode && run.player().chasing);
		assertTrue(s.countdownBar3.isVisible() && s.countdownBar4.isVisible());
		// After 9000 ms the replay countdown has not appeared yet, so the bonus lasts past nine
		// seconds; the wait below then gives it up to 1000 frames.
		run.host.waitMs(9000);
		assertNull(run.host.find("daojishimmm"));
		run.until(() -> run.host.find("daojishimmm") != null, 1000);
		assertFalse(s.countdownBar4.isVisible());
		assertFalse(GameHost.musicPlaying());

		GameInterface.succeedNextPayment();
		run.host.tap("button_enter");
		assertEquals(4, run.host.prefs().getInt("numShield", 0));
		assertEquals(4, GameHost.shown(s.shieldCountLabel));
		assertNull(run.host.find("daojishimmm"));
		assertFalse(s.paused);
		assertEquals(12, run.player().animation);
		assertTrue(GameHost.musicPlaying());
		assertNotNull(run.host.find("button_tiao"));
	}
}
