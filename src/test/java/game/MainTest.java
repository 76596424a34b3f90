package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game2d.GameEngine;
import game.menu.MenuScreen;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startsOnTheMenuAndRunsFrames() {
		GameHost host = new GameHost().frames(40);
		assertTrue(GameEngine.getInstance().getScene().getChildren().get(0) instanceof MenuScreen);
		// the menu fades in over the frames
		assertEquals(1.0f, GameEngine.getInstance().getScene().getAlpha(), 0.001f);
		System.out.println(host.describe());
	}
}
