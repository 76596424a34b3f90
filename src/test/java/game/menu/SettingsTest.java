/*
 * Opens the settings dialog with button_youxibz1 and checks that button_KSYX does nothing while it
 * is up. Each tap on either switch flips its saved flag, its live state and its animation frame.
 * Closing with button_fnh removes the dialog, after which button_KSYX opens the shop.
 */
package game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game2d.GameEngine;
import game.event.ShopScreen;
import game.stage.SoundManager;
import host.GameHost;
import jjx.game.widget.SwitchButton;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void switchesSaveMusicAndSoundAndTheDialogBlocksTheMenuUntilClosed() {
		GameHost host = new GameHost().frames(5).tap("button_youxibz1").frames(5);
		assertNotNull(host.find("button_fnh"));

		// While the dialog is up, the start tap must leave the menu showing.
		host.tap("button_KSYX");
		assertTrue(GameEngine.getInstance().getScene().getChildren().get(0) instanceof MenuScreen);

		// Animation 1 goes with the off state and 0 with on, for both switches.
		host.tap("button_kaiguan#4").frames(10);
		assertFalse(host.prefs().getBoolean("isBackPlayerMusic", true));
		assertFalse(GameHost.musicPlaying());
		assertEquals(1, ((SwitchButton) host.find("button_kaiguan#4")).animation);
		host.tap("button_kaiguan#4").frames(10);
		assertTrue(host.prefs().getBoolean("isBackPlayerMusic", false));
		assertTrue(GameHost.musicPlaying());
		assertEquals(0, ((SwitchButton) host.find("button_kaiguan#4")).animation);

		// The sound switch is checked against SoundManager.soundEnabled rather than a playing
		// state.
		host.tap("button_kaiguan#5").frames(10);
		assertFalse(host.prefs().getBoolean("isPlayerSound", true));
		assertFalse(SoundManager.soundEnabled);
		assertEquals(1, ((SwitchButton) host.find("button_kaiguan#5")).animation);
		host.tap("button_kaiguan#5").frames(10);
		assertTrue(host.prefs().getBoolean("isPlayerSound", false));
		assertTrue(SoundManager.soundEnabled);

		// Once closed, the dialog's button is gone and the start tap is no longer blocked.
		host.tap("button_fnh");
		assertNull(host.find("button_fnh"));
		host.tap("button_KSYX");
		assertTrue(GameEngine.getInstance().getScene().getChildren().get(0) instanceof ShopScreen);
	}
}
