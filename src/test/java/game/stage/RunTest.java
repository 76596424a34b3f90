/*
 * Plays one run through Run and its host. It taps and holds touch buttons and checks the player's
 * animation code after each one. It then lets frames pass until the camera moves, the score and
 * distance turn positive, the stage index changes and the speed level rises. After the stage
 * change it checks that the old background texture was freed and that the new background has the
 * expected name.
 */
package game.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game2d.BitmapTexture;
import app.game2d.Camera;
import app.game2d.GameConfig;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
	@Test
	public void thePlayerRunsScoresJumpsSlidesAndReachesTheNextStages() {
		Run run = Run.start();
		Player p = run.player();
		run.host.frames(5).tap("button_tiao");
		assertEquals(71, p.animation);
		run.host.tap("button_tiao");
		assertEquals(72, p.animation);
		run.until(() -> p.animation == 11, 200);
		run.host.press("button_XIAC").frames(2);
		assertEquals(82, p.animation);
		run.host.release("button_XIAC").frames(2);
		assertEquals(11, p.animation);

		run.until(() -> p.getX() > 400, 200);
		assertTrue(Camera.getInstance().getX() > 0);
		run.until(() -> GameScreen.getScore() > 0, 600);
		run.until(() -> GameScreen.getDistance() > 0, 600);
		int stage = run.screen.currentStage;
		BitmapTexture background = run.screen.backgroundSprites[0].getImage();
		run.until(() -> run.screen.currentStage != stage, 1500);
		assertEquals("the last stage's background is freed", -1, GameHost.field(BitmapTexture.class, "textureId", background));
		// Stages wrap modulo 3, so stage 2 is followed by stage 0, whose background is beijin1
		// with no suffix; stages 1 and 2 use -1 and -2.
		assertEquals((stage + 1) % 3, run.screen.currentStage);
		assertEquals("beijin1" + (run.screen.currentStage == 0 ? "" : "-" + run.screen.currentStage),
				run.screen.backgroundSprites[0].getName());
		assertTrue(p.getX() < 1000);

		GameConfig.frameDurationMs = 0;
		run.until(() -> run.screen.speedLevel > 0, 6000);
	}
}
