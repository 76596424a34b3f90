/*
 * With isInstalled saved, the menu shows the login gift within 400 ms. Its close button fades the
 * gift out, so it is still found right after the tap and gone 30 frames later.
 */
package game.menu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class LoginGiftCloseTest {
	@Test
	public void closeButtonFadesTheGiftOut() {
		GameHost.savedPrefs().putBoolean("isInstalled", true).commit();
		GameHost host = new GameHost().waitMs(400);
		host.tap("button_guanbigbjh");
		assertNotNull(host.find("button_guanbigbjh"));
		host.frames(30);
		assertNull(host.find("button_guanbigbjh"));
	}
}
