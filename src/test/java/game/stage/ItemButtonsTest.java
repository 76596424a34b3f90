/*
 * Taps each of the four item buttons in a run and checks the player state it sets and the count
 * left on its label. With numBig emptied, the big-item button pauses the run and offers a pack
 * whose payment refills counts. After the resume countdown the wanted item is used at once.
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
public class ItemButtonsTest {
	@Test
	public void itemButtonsSpendStoredItemsAndWithNoneOfferTheGiftPack() {
		Run run = Run.start();
		GameScreen s = run.screen;
		Player p = run.player();
		run.host.frames(10).tap("button_jinan04");
		assertTrue(p.enhanced);
		assertEquals(1, run.host.prefs().getInt("numShield", 0));
		assertEquals(1, GameHost.shown(s.shieldCountLabel));
		run.host.tap("button_jinan03");
		assertTrue(p.invincible);
		assertEquals(1, GameHost.shown(s.suckInCountLabel));
		run.host.tap("button_jinan02");
		assertTrue(p.bouncing);
		assertEquals(1, GameHost.shown(s.bigCountLabel));
		run.host.tap("button_jinan01");
		assertTrue(p.chasing);
		assertEquals(12, p.animation);
		assertEquals(1, GameHost.shown(s.sprintCountLabel));

		// Empties the saved count directly so the next tap finds none, and waits for bouncing to
		// end before tapping again.
		run.host.prefs().edit().putInt("numBig", 0).commit();
		run.until(() -> !p.bouncing, 1500);
		run.host.tap("button_jinan02");
		assertNotNull(run.host.find("button_jihuoqued"));
		assertTrue(s.paused);
		float at = p.getX();
		run.host.frames(10);
		// While the offer is up the run is paused, so the player does not move.
		assertEquals(at, p.getX(), 0.001f);
		GameInterface.succeedNextPayment();
		run.host.tap("button_jihuoqued");
		// The pack leaves numBig at 4; using the wanted item after the countdown takes it to 3, as
		// checked at the end.
		assertEquals(4, run.host.prefs().getInt("numBig", 0));
		assertEquals(5, run.host.prefs().getInt("numShield", 0));
		assertEquals(4, GameHost.shown(s.bigCountLabel));
		run.dodge = false;
		run.until(() -> s.shijdjsPanel.isVisible(), 60);
		assertNull(run.host.find("button_jihuoqued"));
		run.until(() -> !s.paused, 300);
		assertFalse(s.shijdjsPanel.isVisible());
		assertTrue("the wanted item is used", p.bouncing);
		assertEquals(3, run.host.prefs().getInt("numBig", 0));
	}
}
