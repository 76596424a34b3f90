/*
 * Dialog listener that starts billing product 3 with a LevelUnlockCallback bound to the upgrade
 * screen once the player confirms.
 */
package game.event;

import cn.ellero.runner.BillingManager;

import game.DialogListener;

final class PurchaseConfirmCallback implements DialogListener {
	final RoleUpgradeScreen owner;

	PurchaseConfirmCallback(RoleUpgradeScreen p) {
		owner = p;
	}

	@Override
	public final void onConfirm() {
		BillingManager.getInstance().purchase(3, new LevelUnlockCallback(owner));
	}
}
