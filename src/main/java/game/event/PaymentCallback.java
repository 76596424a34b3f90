/*
 * Handles the billing result for the diamond top-up that ShopScreen.openRecharge starts. On
 * success it adds 100 diamonds to the saved count and the shop label. Every outcome shows a short
 * toast on the game's activity.
 */
package game.event;

import android.widget.Toast;

import app.game2d.GameEngine;
import cn.ellero.runner.BillingCallback;
import game.GamePrefs;

final class PaymentCallback implements BillingCallback {
	
	final ShopScreen shop;
	
	PaymentCallback(ShopScreen shop) {
		this.shop = shop;
	}
	
	@Override
    public final void onSuccess() {
		// Adds to the saved count, not to the shop's field. For example, a saved 7 becomes 107,
		// and the label changes only if that save returns true. The success toast shows either
		// way.
		int numDiamond = GamePrefs.getInstance().getNumDiamond() + 100;
		if (GamePrefs.getInstance().setNumDiamond(numDiamond)) {
			shop.setDiamondCount(numDiamond);
		}
		Toast.makeText(GameEngine.getInstance().getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
	}
	
	@Override
    public final void onCancel() {
		Toast.makeText(GameEngine.getInstance().getActivity(), "已取消支付", Toast.LENGTH_SHORT).show();
	}
	
	@Override
    public final void onFailure() {
		Toast.makeText(GameEngine.getInstance().getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
	}

	
}
