package game;

import java.util.TimerTask;

import game.menu.AccountScreen;
import game.stage.GameScreen;
import app.game2d.GameEngine;

/**
 * Runs on a Timer thread, not the GL or UI thread.
 */
public final class DelayedTask extends TimerTask {
	
	public GameScreen scene;
	
	public DelayedTask(GameScreen scene) {
		
		this.scene = scene;
	}
	
	@Override
	public final void run() {
		
		// Holding the engine keeps the game loop out of its frame while the scene is replaced.
		synchronized (GameEngine.getInstance()) {
			// Re-initialises the current scene before it is replaced by the account screen.
			GameEngine.getInstance().getScene().onInit(GameEngine.getInstance().getGL());
			GameEngine.getInstance().setScene(new AccountScreen().buildScreen());
		}
	}
}
