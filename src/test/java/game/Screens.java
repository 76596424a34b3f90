package game;

import app.game2d.GameEngine;

/** The screen the current scene holds. */
public final class Screens {
	private Screens() {
	}

	public static <T> T current(Class<T> type) {
		// Takes the scene's first child as the screen; a different type throws ClassCastException.
		return type.cast(GameEngine.getInstance().getScene().getChildren().get(0));
	}
}
