/*
 * Pauses a run with button_zt and checks that the player stays still. button_jixuyoux resumes
 * through a countdown panel that must really be drawn. Back reopens the pause menu,
 * button_tuichuyx shows a dialog and button_chognxks goes to the shop. A new run given a host
 * pause and resume comes back paused on the pause menu.
 */
package game.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.game2d.Camera;
import game.Screens;
import game.event.ShopScreen;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	@Test
	public void pauseFreezesTheRunUntilResumedRestartedOrExited() {
		Run run = Run.start();
		GameScreen s = run.screen;
		run.until(() -> Camera.getInstance().getX() > 1000, 1500);
		run.host.tap("button_zt");
		assertNotNull(run.host.find("button_jixuyoux"));
		assertTrue(s.paused);
		float at = run.player().getX();
		run.host.frames(10);
		assertEquals(at, run.player().getX(), 0.001f);
		run.host.tap("button_jixuyoux");
		assertNull(run.host.find("button_jixuyoux"));
		assertTrue(s.shijdjsPanel.isVisible());
		run.until(() -> s.shijdjsPanel.row >= 0, 10);
		// Wraps the host's GL in a proxy that counts glEnableClientState calls and forwards every
		// call. This shows the panel issues drawing calls and is not only marked visible.
		int[] drawn = { 0 };
		s.shijdjsPanel.render((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					drawn[0] += method.getName().equals("glEnableClientState") ? 1 : 0;
					return method.invoke(GameHost.GL, args);
				}));
		assertTrue("the countdown panel is drawn on screen", drawn[0] > 0);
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
		// A host pause followed by resume must leave the run paused behind the pause menu.
		run.host.pause();
		run.host.resume();
		assertNotNull(run.host.find("button_jixuyoux"));
		assertTrue(again.paused);
	}
}
