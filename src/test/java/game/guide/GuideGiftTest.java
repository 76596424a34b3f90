/*
 * Runs the guide until the gift button appears past x 7500 with the role layer paused, then takes
 * the gift. It checks the isGuideGift flag, each granted count and the toast, and then that the
 * offer is gone and the hero moves forward again.
 */
package game.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GuideGiftTest {
	@Test
	public void pastTheGiftMarkTheGiftIsTakenAndTheCourseRunsOn() {
		GameHost.savedPrefs().putInt("numOverSprint", 2).commit();
		Guide g = Guide.open();
		g.until(() -> g.host.find("button_lingqu") != null, 4000);
		assertTrue(g.scene.role.getX() > 7500);
		assertTrue(g.scene.roleLayer.isPaused());
		g.host.frames(20).tap("button_lingqu");
		SharedPreferences p = g.host.prefs();
		assertTrue(p.getBoolean("isGuideGift", false));
		assertEquals(1, p.getInt("numBig", 0));
		assertEquals(1, p.getInt("numShield", 0));
		assertEquals(1, p.getInt("numSprint", 0));
		// numOverSprint was seeded at 2, so the gift adds to the saved count rather than replacing
		// it: 2 + 1 = 3.
		assertEquals(3, p.getInt("numOverSprint", 0));
		assertEquals(1, p.getInt("numStartSprint", 0));
		assertEquals(10, p.getInt("numDiamond", 0));
		assertEquals("\u9886\u53d6\u6210\u529f", ShadowToast.getTextOfLatestToast());
		assertNull(g.host.find("button_lingqu"));
		assertFalse(g.scene.roleLayer.isPaused());
		float at = g.scene.role.getX();
		g.host.frames(10);
		assertTrue(g.scene.role.getX() > at);
	}
}
