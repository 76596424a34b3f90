package game.guide;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import game.Screens;
import host.GameHost;

/** Plays the guide as a player would: answers the prompts, closes the activation offer and lifts a finger whose release it took. */
final class Guide {
	final GameHost host;
	final GuideScene scene;
	/** Slide under barriers instead of staying blocked. */
	boolean slide = true;
	/**
	 * True while this helper holds button_XIAC down for a slide, so a stopped hero then is not
	 * read as a stolen release.
	 */
	private boolean sliding;

	Guide(GameHost host) {
		this.host = host;
		this.scene = Screens.current(GuideScene.class);
	}

	static Guide open() {
		return new Guide(new GameHost().frames(5).tap("button_XSYD"));
	}

	/**
	 * Checks the condition before acting, so one that already holds costs no frame; fails with the
	 * scene dump after maxFrames frames.
	 */
	Guide until(BooleanSupplier done, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (done.getAsBoolean()) {
				return this;
			}
			// An enter button that exists but is not yet visible goes with the activation offer
			// being up, and closing it comes before any other action.
			if (host.find("button_enter") != null && !scene.enterButton.isVisible()) {
				host.tap("button_guanbigbjh");
			} else if (scene.role.stopped && !sliding) {
				// the activation offer came up between a tap's down and up and took the up: lift the finger
				host.release("button_XIAC");
			} else if (scene.rightHand.isVisible()) {
				host.tap("button_tiao");
			} else if (scene.leftHand.isVisible()) {
				host.tap("button_XIAC");
			} else if (slide && scene.role.blocked && !sliding) {
				host.press("button_XIAC");
				sliding = true;
			} else if (sliding && !scene.role.blocked) {
				host.frames(20).release("button_XIAC");
				sliding = false;
			}
			host.frames(1);
		}
		fail("not reached in " + maxFrames + " frames: " + host.describe());
		return this;
	}

	Guide untilX(float x) {
		return until(() -> scene.role.getX() > x, 3000);
	}
}
