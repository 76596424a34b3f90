/*
 * Starts the game through GameHost on fresh preferences and checks the first-launch path. The
 * scene fades in to show the menu, defaults are saved (one chest and the three times from
 * speedTable's first row), and music is playing.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game2d.GameEngine;
import game.menu.MenuScreen;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void firstStartShowsTheMenuWithDefaultsSavedAndMusic() {
		GameHost host = new GameHost();
		// Before any frame the scene's alpha is 0, and forty frames are enough for the fade-in to
		// reach 1.
		assertEquals(0.0f, GameHost.alpha(GameEngine.getInstance().getScene()), 0.001f);
		host.frames(40);
		assertTrue(GameEngine.getInstance().getScene().getChildren().get(0) instanceof MenuScreen);
		assertEquals(1.0f, GameHost.alpha(GameEngine.getInstance().getScene()), 0.001f);
		SharedPreferences p = host.prefs();
		assertTrue(p.getBoolean("isInstalled", false));
		assertTrue(p.getBoolean("isBackPlayerMusic", false));
		assertTrue(p.getBoolean("isPlayerSound", false));
		assertEquals(1, p.getInt("numChest", 0));
		assertEquals(LevelSpeedTable.speedTable[0][1], p.getFloat("timeSprint", 0), 0.001f);
		assertEquals(LevelSpeedTable.speedTable[0][2], p.getFloat("timeBig", 0), 0.001f);
		assertEquals(LevelSpeedTable.speedTable[0][3], p.getFloat("timeSuckIn", 0), 0.001f);
		assertTrue(GameHost.musicPlaying());
	}
}
