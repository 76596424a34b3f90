/*
 * Timer callback from Hero after a flight: pauses the role and back layers and shows an activation
 * dialog.
 */
package game.guide;

import java.util.TimerTask;

import game.event.ActivationDialog;

final class RespawnTask extends TimerTask {
	final Hero hero;

	RespawnTask(Hero hero) {
		this.hero = hero;
	}

	@Override
	public final void run() {
		hero.world.roleLayer.setPaused(true);
		hero.world.backLayer.setPaused(true);
		hero.world.buttonLayer.add(new ActivationDialog(hero.world));
	}
}
