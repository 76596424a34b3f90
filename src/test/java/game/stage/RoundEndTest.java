/*
 * Runs without dodging until the continue and last-sprint offers appear, lets them go unused into
 * the replay countdown, and fails its payment. The game over then goes through the explosion to
 * the results screen. That screen saves the score and one coin per 100 points and shows the score
 * and a tier sprite, and button_fanhuiannzq returns to the shop with music.
 */
package game.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.game2d.GameEngine;
import game.Screens;
import game.event.ShopScreen;
import game.menu.AccountScreen;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class RoundEndTest {
	private static boolean offered(Run run) {
		return run.host.find("zuihouchongci43ds") != null;
	}

	@Test
	public void unusedOffersTimeOutThenTheReplayCountsDownToGameOverAndResults() {
		Run run = Run.start();
		GameScreen s = run.screen;
		run.dodge = false;
		run.until(() -> offered(run), 6000);
		assertNotNull(run.host.find("zuihouchongci41ds"));
		assertTrue(s.paused && s.progressBar.isVisible());
		// After 4300 ms unused, the offers have given way to the replay countdown.
		run.host.waitMs(4300);
		assertNotNull(run.host.find("daojishimmm"));
		// No succeedNextPayment was called, so the replay's payment fails and shows the toast
		// checked below.
		run.host.tap("button_enter");
		assertEquals("\u652f\u4ed8\u5931\u8d25", ShadowToast.getTextOfLatestToast());
		run.until(() -> s.gameOver, 600);
		assertFalse(run.player().isVisible());
		assertTrue(run.host.describe().contains("Hazard:effect_baozhaguaiwu"));
		int score = GameScreen.getScore();

		run.host.waitMs(3300);
		AccountScreen results = Screens.current(AccountScreen.class);
		assertEquals(score, run.host.prefs().getInt("maxExpress", 0));
		// Integer division from zero coins: a score of 1234 saves 12 coins.
		assertEquals(score / 100, run.host.prefs().getInt("numCoin", 0));
		run.host.frames(200);
		assertTrue(run.host.describe().contains("DigitSprite=" + score));
		assertTrue(run.host.describe().contains("ImageSprite:tier_"));
		run.host.tap("button_fanhuiannzq");
		Screens.current(ShopScreen.class);
		// The shop must be a new screen, not the results screen left in place.
		assertTrue(GameEngine.getInstance().getScene().getChildren().get(0) != results);
		assertTrue(GameHost.musicPlaying());
	}
}
