/*
 * Handles the billing result for the motorbike. On success it saves ownership and then the driving
 * flag, and copies both into the shop's fields, sprite and switch. Cancel, failure and success all
 * end with closeScreen.
 */
package game.event;

import cn.ellero.runner.BillingCallback;
import game.GamePrefs;
import game.stage.SoundManager;

final class MotoPurchaseCallback implements BillingCallback {

	final MotoMarketScreen screen;
	
	MotoPurchaseCallback(MotoMarketScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void onSuccess() {
		// The shop is updated only when both saves return true. If either save returns false,
		// nothing in the shop changes, but the pop-up still closes.
		if (GamePrefs.getInstance().setCar()) {
			if (GamePrefs.getInstance().setDriving(true)) {
				// car = 1 is the value ShopScreen checks to treat the bike as owned.
				screen.shop.car = 1;
				screen.shop.driving = true;
				screen.shop.motoSprite.setAlpha(1);
				screen.shop.drivingSwitch.setFlipped(true);
				SoundManager.getInstance().playSound(SoundManager.upgradeSound, 1);
			}
		}
		screen.closeScreen();
	}
	
	@Override
	public final void onCancel() {
		screen.closeScreen();
	}
	
	@Override
	public final void onFailure() {
		screen.closeScreen();
	}
}
