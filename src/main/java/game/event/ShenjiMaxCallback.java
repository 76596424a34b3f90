package game.event;

import game.DialogListener;

final class ShenjiMaxCallback implements DialogListener {
	final RoleUpgradeScreen owner;

	ShenjiMaxCallback(RoleUpgradeScreen p) {
		owner = p;
	}

	@Override
	public final void onConfirm() {
	}
}
