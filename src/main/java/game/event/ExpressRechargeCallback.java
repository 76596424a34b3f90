/*
 * Confirm handler for the shop's diamond top-up dialog; confirming starts billing item 4 through
 * ShopScreen.openRecharge.
 */
package game.event;

import game.DialogListener;

final class ExpressRechargeCallback implements DialogListener {
	
	final ShopScreen shop;
	
	ExpressRechargeCallback(ShopScreen shop) {
		this.shop = shop;
	}
	
	@Override
    public final void onConfirm() {
		shop.openRecharge();
	}
	
}
