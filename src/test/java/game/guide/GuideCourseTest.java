/*
 * Drives the guide course by hand. The hero runs forward while the camera and the first background
 * sprite move. Two jump taps give animations 71 then 72 and end back on 11, with a Y above the one
 * taken after the first tap. Holding button_XIAC slides at height 50, and back returns to the
 * menu.
 */
package game.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game2d.Camera;
import game.Screens;
import game.menu.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class GuideCourseTest {
	@Test
	public void theHeroRunsJumpsTwiceSlidesAndBackLeaves() {
		Guide g = Guide.open();
		Hero role = g.scene.role;
		float cloudX = g.scene.bgSprites[0].getX();
		g.host.frames(60);
		assertTrue(role.getX() > 300);
		assertTrue(Camera.getInstance().getX() > 0);
		// The first background sprite must have moved off its starting X.
		assertNotEquals(cloudX, g.scene.bgSprites[0].getX(), 0.001f);

		g.host.tap("button_tiao");
		assertEquals(71, role.animation);
		float top = role.getY();
		g.host.tap("button_tiao");
		assertEquals(72, role.animation);
		g.until(() -> role.animation == 11, 200);
		assertTrue(role.getY() > top);

		g.host.press("button_XIAC").frames(3);
		assertEquals(82, role.animation);
		assertEquals(50, role.getHeight());
		g.host.release("button_XIAC").frames(2);
		assertEquals(11, role.animation);

		g.host.back();
		Screens.current(MenuScreen.class);
	}
}
