package game.guide;

import java.util.TimerTask;

/**
 * Runs on a java.util.Timer thread, not the game loop; it adds the gift dialog to the scene's
 * button layer.
 */
final class ShowGuideTask extends TimerTask {

	final GuideScene outer;

	ShowGuideTask(GuideScene outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		outer.backLayer.setPaused(true);
		outer.roleLayer.setPaused(true);
		GuideGiftScene giftScene = new GuideGiftScene(outer);
		outer.buttonLayer.addActor(giftScene);
	}
}
