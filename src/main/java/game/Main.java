/*
 * Activity entry point built on JJMain. onCreate initializes GameEngine, installs a GameView, sets
 * up the screen and initializes billing; onLoad then makes the menu the current scene and adds a
 * loading text overlay. Pause and resume mute or restore sound and pause or unpause the current
 * scene, showing a pause dialog first during play. Only the Back key is passed to InputDispatcher.
 */
package game;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.ellero.runner.BillingManager;
import game.menu.MenuScreen;
import game.stage.GameScreen;
import game.stage.SoundManager;
import jjx.game.commn.TextPainter;
import jjx.game.input.InputDispatcher;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.GameView;
import app.game2d.JJMain;
import app.game2d.LoadingView;
import app.game2d.OverlayManager;

/**
 * 主类.
 */
public class Main extends JJMain {

	@Override
	public final void onLoad() {
		GameEngine.getInstance().setScene(new MenuScreen().buildScreen());
		// 显示加载界面
		LoadingView view = new LoadingView(new TextPainter(30));
		view.setText("请稍候,资源加载中...");
		// Centres the label horizontally: a 300-wide label on an 800 design width gets x 250.
		view.setX((GameConfig.designWidth - view.getSize().width) / 2.0F);
		view.setY(GameConfig.designHeight - 100.0F);
		OverlayManager.getInstance().addLayer(view);
	}

	@Override
	public final void onGamePause() {
		
		// Cleared before the music is paused and set again on resume.
		SoundManager.soundEnabled = false;
		SoundManager.getInstance().pauseMusic();
		
		BillingManager.getInstance();
		BillingManager.onResume();
		
		// 显示暂停对话框并暂停场景
		if (GameEngine.getInstance().getScene() != null) {
			
			// Only a scene holding a child named "gaming" gets the pause dialog, but any current
			// scene is paused.
			GameScreen screen = (GameScreen)GameEngine.getInstance().getScene().findChild("gaming");
			if (screen != null)
				screen.showPauseDialog();
			GameEngine.getInstance().getScene().setPaused(true);
		}
	}
	

	@Override
	public final void onGameResume() {
						
		SoundManager.soundEnabled = true;
		SoundManager.getInstance().resumeMusic();
		
		BillingManager.getInstance();
		BillingManager.onPause();
		
		// 游戏主体恢复
		if (GameEngine.getInstance().getScene() != null)
			GameEngine.getInstance().getScene().setPaused(false);
	}
	
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		GameEngine.getInstance().init(this);
		// 		游戏视图
		GameView view = new GameView(this);
		setContentView(view);
		
		GameEngine.getInstance().initScreen();
		
		BillingManager.getInstance();
		// Comes after init(this), since initApp reads the activity through GameEngine.
		BillingManager.initApp();
		
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK)  
			InputDispatcher.getInstance().dispatchKey(keyCode, event);

		// Every key, Back included, returns false without calling super.onKeyDown.
		return false;
	}

}
