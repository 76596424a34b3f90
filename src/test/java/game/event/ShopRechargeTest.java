/*
 * Checks that a paid recharge in the shop adds 100 diamonds to a saved count of 7, and that the
 * saved preference, the shop's diamond label and the latest toast all show it.
 */
package game.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cmgame.billing.api.GameInterface;
import game.Screens;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class ShopRechargeTest {
	@Test
	public void paidRechargeAddsAHundredDiamonds() {
		GameHost.savedPrefs().putInt("numDiamond", 7).commit();
		GameHost host = new GameHost().frames(5).tap("button_KSYX").tap("button_jia#15");
		// Makes the next payment succeed, so it must come before the tap that starts the payment.
		GameInterface.succeedNextPayment();
		host.tap("button_qued");
		// 7 saved before the run plus 100 from the recharge gives 107.
		assertEquals(107, host.prefs().getInt("numDiamond", 0));
		assertEquals(107, GameHost.shown(Screens.current(ShopScreen.class).diamondLabel));
		assertEquals("\u652f\u4ed8\u6210\u529f", ShadowToast.getTextOfLatestToast());
	}
}
