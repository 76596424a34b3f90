/*
 * Follows the hero along the guide course with Guide.untilX and checks each item and enemy in
 * turn. It covers the shield and its effect, an enemy removed by the shield, boost, scaling, the
 * giant smashing a second enemy, and a flight at scale 1.5. Then come the activation offer after
 * landing, the motorbike height and a barrier passed only by sliding.
 */
package game.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.stage.Monster;

@RunWith(RobolectricTestRunner.class)
public class GuideItemsTest {
	/**
	 * Searches the map's monster list by image name; an enemy that was removed is no longer in it.
	 */
	private static boolean present(Guide g, String image) {
		for (Object o : g.scene.guideMap.monsters) {
			if (((Monster) o).getName().equals(image)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void itemsAndEnemiesActAsTheHeroHandlesThem() {
		Guide g = Guide.open();
		Hero role = g.scene.role;
		g.untilX(570);
		assertTrue(role.shielded && g.scene.effect4.isVisible());
		g.host.frames(3);
		// The shield effect follows the hero to within 20 units of its X.
		assertEquals(role.getX(), g.scene.effect4.getX(), 20);
		g.untilX(760);
		assertFalse("the shield took the enemy's hit", role.shielded || present(g, "guaiwu1.png"));
		assertEquals(11, role.animation);
		g.untilX(900);
		assertTrue(role.boosted);
		g.untilX(1050);
		assertTrue(role.scaling);
		g.untilX(1250);
		assertFalse("smashed by the giant", present(g, "guaiwu2.png"));
		g.untilX(1350);
		assertTrue(role.flying);
		assertEquals(12, role.animation);
		g.host.frames(60);
		assertTrue(role.getY() < 400);
		assertEquals(1.5f, role.getScaleX(), 0.001f);

		// Sliding is turned off so the waits below can stop at a barrier instead of passing it.
		g.slide = false;
		g.until(() -> !role.flying, 3000);
		// Stops at the offer or, failing that, at a barrier, so the assertion below reports which
		// came first.
		g.until(() -> g.host.find("button_guanbigbjh") != null || role.blocked, 3000);
		assertNotNull("the activation offer after the flight", g.host.find("button_guanbigbjh"));
		assertTrue(g.scene.roleLayer.isPaused());
		g.host.tap("button_guanbigbjh");
		assertFalse(g.scene.roleLayer.isPaused());

		g.untilX(7260);
		assertEquals("the motorbike", 160, role.getHeight());
		g.until(() -> role.blocked, 3000);
		float at = role.getX();
		g.host.frames(5);
		// Without a slide, five frames leave the X unchanged.
		assertEquals("the barrier blocks", at, role.getX(), 0.001f);
		g.host.press("button_XIAC").frames(30);
		// Thirty frames of holding button_XIAC must carry the hero more than 60 units past the
		// blocked point.
		assertTrue("sliding under it", role.getX() > at + 60);
		g.host.release("button_XIAC");
	}
}
