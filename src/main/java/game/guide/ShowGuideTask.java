/*
 * Timer task that pauses the guide's back and role layers, then opens the gift dialog.
 */
package game.guide;

import java.util.TimerTask;

final class ShowGuideTask extends TimerTask {

	final GuideScene scene;

	ShowGuideTask(GuideScene scene) {
		this.scene = scene;
	}

	@Override
	public final void run() {
		scene.backLayer.setPaused(true);
		scene.roleLayer.setPaused(true);
		scene.buttonLayer.addActor(new GuideGiftScene(scene));
	}
}
