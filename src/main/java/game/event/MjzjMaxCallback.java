/*
 * Dialog listener for the max-level notice; confirming takes no action.
 */
package game.event;

import game.DialogListener;

final class MjzjMaxCallback implements DialogListener {
	final RoleUpgradeScreen owner;

	MjzjMaxCallback(RoleUpgradeScreen p) {
		owner = p;
	}

	@Override
	public final void onConfirm() {
	}
}
