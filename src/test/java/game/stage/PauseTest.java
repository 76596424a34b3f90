package game.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import game.Screens;
import game.event.ShopScreen;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	@Test
	public void pauseFreezesTheRunUntilResumedRestartedOrExited() {
		Run run = Run.start();
		GameScreen s = run.screen;
		run.host.frames(10).tap("button_zt");
		assertNotNull(run.host.find("button_jixuyoux"));
		assertTrue(s.paused);
		float at = run.player().getX();
		run.host.frames(10);
		assertEquals(at, run.player().getX(), 0.001f);
		run.host.tap("button_jixuyoux");
		assertNull(run.host.find("button_jixuyoux"));
		assertTrue(s.shijdjsPanel.isVisible());
		run.until(() -> !s.paused, 300);
		run.host.frames(5);
		assertTrue(run.player().getX() > at);

		run.host.back();
		assertNotNull(run.host.find("button_jixuyoux"));
		run.host.tap("button_tuichuyx");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		run.host.tap("button_chognxks");
		Screens.current(ShopScreen.class);

		run.host.tap("button_GO").frames(2);
		GameScreen again = Screens.current(GameScreen.class);
		run.host.pause();
		run.host.resume();
		assertNotNull(run.host.find("button_jixuyoux"));
		assertTrue(again.paused);
	}
}
