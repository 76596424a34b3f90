/*
 * Runs the guide to the gift offer and closes it instead of taking it: the offer goes away, the
 * role layer runs again, and no diamonds are saved.
 */
package game.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideGiftCloseTest {
	@Test
	public void theGiftsCloseButtonLetsTheCourseRunOn() {
		Guide g = Guide.open();
		g.until(() -> g.host.find("button_lingqu") != null, 4000);
		g.host.frames(20).tap("button_guanbigbjh");
		assertNull(g.host.find("button_lingqu"));
		assertFalse(g.scene.roleLayer.isPaused());
		assertEquals(0, g.host.prefs().getInt("numDiamond", 0));
	}
}
