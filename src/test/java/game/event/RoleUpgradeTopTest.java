/*
 * Buying the top role level through payment sets role to the length of speedTable and the sprint
 * and suck-in times to 10. A further upgrade tap then shows a notice with a confirm button but no
 * cancel button, and charges no coins.
 */
package game.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cmgame.billing.api.GameInterface;
import game.LevelSpeedTable;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class RoleUpgradeTopTest {
	@Test
	public void paidTopLevelThenUpgradingShowsTheNotice() {
		GameHost.savedPrefs().putInt("numCoin", 5000).commit();
		GameHost host = new GameHost().frames(5).tap("button_KSYX").tap("button_shenji#6").frames(20);
		host.tap("button_mjzj");
		assertNotNull(host.find("button_quxiao"));
		GameInterface.succeedNextPayment();
		host.tap("button_qued");
		// The stored role equals the row count of speedTable, one past its last index.
		assertEquals(LevelSpeedTable.speedTable.length, host.prefs().getInt("role", 0));
		assertEquals(10.0f, host.prefs().getFloat("timeSprint", 0), 0.001f);
		assertEquals(10.0f, host.prefs().getFloat("timeSuckIn", 0), 0.001f);

		host.tap("button_shenjijb");
		assertNotNull(host.find("button_qued"));
		assertNull(host.find("button_quxiao"));
		// The coin balance is unchanged, so the notice replaces the upgrade.
		assertEquals(5000, host.prefs().getInt("numCoin", 0));
		host.tap("button_qued");
		assertNull(host.find("button_qued"));
	}
}
