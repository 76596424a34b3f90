/*
 * Timer task that adds a RewardDialog to the menu screen when it fires.
 */
package game.menu;

import game.event.RewardDialog;

import java.util.TimerTask;

final class ShowMenuTask extends TimerTask {
	final MenuScreen owner;

	ShowMenuTask(MenuScreen parent) {
		owner = parent;
	}

	@Override
	public final void run() {
		owner.addActor(new RewardDialog(owner));
	}
}
