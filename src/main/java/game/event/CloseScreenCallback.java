/*
 * Press listener that removes the upgrade screen from its parent layer on release. Pressing does
 * nothing.
 */
package game.event;

import jjx.game.input.PressListener;

final class CloseScreenCallback implements PressListener {
	final RoleUpgradeScreen owner;

	CloseScreenCallback(RoleUpgradeScreen parent) {
		owner = parent;
	}

	@Override
	public final void onPressed() {
	}

	@Override
	public final void onReleased() {
		owner.getParent().removeLayer(owner, true);
	}
}
