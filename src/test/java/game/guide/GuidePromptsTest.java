/*
 * Checks that the guide stops at each jump prompt past x 2332, 4290 and 4490 with the role and
 * back layers paused. At those prompts button_XIAC is ignored and only button_tiao resumes the
 * course. The slide prompt past 6695 resumes on a held button_XIAC, which then slides. A hero
 * moved to Y 470 is also put back on the course.
 */
package game.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidePromptsTest {
	@Test
	public void theCourseWaitsAtEachPromptForItsButton() {
		Guide g = Guide.open();
		Hero role = g.scene.role;
		g.host.frames(20);
		role.setY(470);
		g.host.frames(1);
		assertTrue("put back on the course", role.getY() < 460);

		for (float x : new float[] { 2332, 4290, 4490 }) {
			g.until(() -> g.scene.rightHand.isVisible(), 3000);
			assertTrue(role.getX() > x);
			assertTrue(g.scene.roleLayer.isPaused() && g.scene.backLayer.isPaused());
			float at = role.getX();
			g.host.frames(10);
			// While paused, ten frames leave the hero's X unchanged.
			assertEquals(at, role.getX(), 0.001f);
			g.host.tap("button_XIAC");
			assertTrue("only the jump button answers", g.scene.rightHand.isVisible());
			g.host.tap("button_tiao");
			assertFalse(g.scene.rightHand.isVisible() || g.scene.roleLayer.isPaused());
		}
		g.until(() -> g.scene.leftHand.isVisible(), 3000);
		assertTrue(role.getX() > 6695 && g.scene.roleLayer.isPaused());
		g.host.press("button_XIAC");
		assertFalse(g.scene.leftHand.isVisible() || g.scene.roleLayer.isPaused());
		g.host.frames(3);
		assertEquals(82, role.animation);
		g.host.release("button_XIAC");
	}
}
