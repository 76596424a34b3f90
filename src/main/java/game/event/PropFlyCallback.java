/*
 * Confirm handler ShopScreen uses when buy button 17 lacks diamonds; confirming calls
 * openRecharge.
 */
package game.event;

import game.DialogListener;

final class PropFlyCallback implements DialogListener {
	
	final ShopScreen shop;
	
	PropFlyCallback(ShopScreen shop) {
		this.shop = shop;
	}
	
	@Override
    public final void onConfirm() {
		shop.openRecharge();
	}
	
}
