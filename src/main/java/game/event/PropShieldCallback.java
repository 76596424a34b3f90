/*
 * Confirm handler ShopScreen uses when buy button 19 lacks diamonds; confirming calls
 * openRecharge.
 */
package game.event;

import game.DialogListener;

final class PropShieldCallback implements DialogListener {
	
	final ShopScreen shop;
	
	PropShieldCallback(ShopScreen shop) {
		this.shop = shop;
	}
	
	@Override
    public final void onConfirm() {
		shop.openRecharge();
	}
	
}
