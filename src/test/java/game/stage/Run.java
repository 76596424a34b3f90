package game.stage;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import cn.cmgame.billing.api.GameInterface;
import game.Screens;
import host.GameHost;

/** Reaches the run through the shop's GO and a paid activation, and plays it as a player would. */
final class Run {
	final GameHost host;
	final GameScreen screen;
	/** Jump over enemies and slide under barriers. */
	boolean dodge = true;
	/**
	 * The barrier being slid under, or null when no slide is held.
	 */
	private Monster sliding;

	Run(GameHost host) {
		this.host = host;
		this.screen = Screens.current(GameScreen.class);
	}

	static Run start() {
		// Saving isGuide here means start leads to the shop and then, through GO, to the
		// activation.
		GameHost.savedPrefs().putBoolean("isGuide", true).commit();
		GameHost host = new GameHost().frames(5).tap("button_KSYX").tap("button_GO");
		// The activation after GO takes one successful payment.
		GameInterface.succeedNextPayment();
		host.tap("button_enter").frames(2);
		Run run = new Run(host);
		// The course is drawn at random; runs here take map0 (jin first, at x 700), since map2 opens with the
		// flight pick-up and a flight can carry an idle player through course after course.
		while (((Monster) run.screen.levelController.monsters.get(0)).imageIndex != 0) {
			run.screen.levelController.reloadRequested = true;
			host.frames(1);
		}
		return run;
	}

	Player player() {
		return screen.player;
	}

	/**
	 * Acts only at animation 11, so never mid-jump or mid-slide. It jumps an enemy (index 7 or 9)
	 * less than 90 ahead, and slides under a barrier (11 to 16) less than 40 ahead. The slide is
	 * held until the player's x, less 20, passes the barrier's right edge.
	 */
	private void dodge() {
		Player p = player();
		if (sliding != null) {
			if (p.getX() - 20 > sliding.getX() + sliding.getSize().width) {
				host.release("button_XIAC");
				sliding = null;
			}
			return;
		}
		if (p.animation != 11) {
			return;
		}
		for (Object o : screen.levelController.monsters) {
			Monster m = (Monster) o;
			float ahead = m.getX() - p.getX();
			if (ahead > 0 && ahead < 90 && (m.imageIndex == 7 || m.imageIndex == 9)) {
				host.tap("button_tiao");
				return;
			}
			if (ahead > 0 && ahead < 40 && m.imageIndex >= 11 && m.imageIndex <= 16) {
				host.press("button_XIAC");
				sliding = m;
				return;
			}
		}
	}

	/**
	 * Checks the condition before acting, dodges only while the screen is not paused, and fails
	 * with the scene dump after maxFrames frames.
	 */
	Run until(BooleanSupplier done, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (done.getAsBoolean()) {
				return this;
			}
			if (dodge && !screen.paused) {
				dodge();
			}
			host.frames(1);
		}
		fail("not reached in " + maxFrames + " frames: " + host.describe());
		return this;
	}
}
