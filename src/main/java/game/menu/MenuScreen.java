/*
 * Main menu scene. buildScreen loads the textures and the "menu" map. On first install it seeds
 * default stat times and settings; otherwise it may schedule the reward dialog on the first menu
 * build of the process. It then takes music and sound on/off from the billing SDK and fades the
 * scene in. Buttons either add a game.stage.MenuScreen actor or swap to the shop or guide scene.
 * The back key opens the SDK's exit dialog.
 */
package game.menu;

import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;
import cn.ellero.runner.R;

import game.GamePrefs;
import game.LevelSpeedTable;
import game.Textures;
import game.event.ShopScreen;
import game.guide.GuideScene;
import game.stage.SoundManager;

import app.game2d.BitmapTexture;
import app.game2d.GameEngine;
import app.game2d.Scene;

import jjx.game.commn.ImageSprite;
import jjx.game.commn.AnimSprite;
import jjx.game.input.EventListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.widget.StateButton;

import java.util.Timer;

public final class MenuScreen extends MapScene implements EventListener {
	private ImageSprite coverSprite;
	private StateButton startButton;

	@Override
	public final void onEvent(InputEvent e) {
		// Any button name not matched below falls through to the guide scene.
		SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);

		if (e.getName().equals("button_youxibz1")) {
			// game.stage.MenuScreen is a different class with the same simple name. It is added as
			// an actor on this menu.
			this.addActor(new game.stage.MenuScreen());
		} else if (e.getName().equals("button_KSYX")) {
			GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
			GameEngine.getInstance().setScene(new ShopScreen().createScene());
		} else {
			GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
			GameEngine.getInstance().setScene(new GuideScene().createScene());
		}
	}

	@Override
	public final void addMapLayer(MapLayer ml) {
		BitmapTexture bt = layerBitmaps.get(ml.layerName);
		String layerName = ml.layerName;
		ImageSprite s = new ImageSprite(layerName, bt);
		s.applyParams(ml);

		if (layerName.equals("fengmian1.png")) {
			coverSprite = s;
		}

		addActor(s);
	}

	@Override
	public final void addSprite(Sprite s) {
		if (s.imageName.contains("button_")) {
			final StateButton b = new StateButton(s.imageName, this);

			// button_gdyx is dropped before applyInfo, so it is never added and sends no events.
			if (b.getName().equals("button_gdyx")) {
				return;
			}

			b.applyInfo(s);
			b.pressListener = this;
			addActor(b);

			if (b.getName().equals("button_KSYX")) {
				startButton = b;
			}
		} else {
			AnimSprite a = new AnimSprite(s.imageName, this);
			a.applyInfo(s);
			a.useAbsolutePosition();
			addActor(a);
		}
	}

	/**
	 * Handle back button to show exit dialog
	 */
	@Override
	public final boolean onKey(int keyCode, KeyEvent e) {
		// Only the first back press acts. Repeats from holding the key go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && e.getRepeatCount() == 0) {
			GameInterface.exit(GameEngine.getInstance().getActivity(), new MenuExitCallback(this));
			return true;
		}

		return super.onKey(keyCode, e);
	}

	/**
	 * Static count of buildScreen calls in this process, so it carries across new MenuScreen
	 * instances.
	 */
	private static int openCount = 0;

	public final Scene buildScreen() {
		openCount++;
		Scene scene = new Scene();
		Textures.loadTextures();
		MapLoader.loadMap("menu", this);
		scene.addLayer(this);
		setAttached(true);
		setKeyAttached(true);
		SoundManager.getInstance();
		GamePrefs.getInstance();

		if (!GamePrefs.isInstalled()) {
			// First install - set defaults
			GamePrefs.getInstance();
			// First install seeds the stat times from row 0 of the speed table.
			GamePrefs.setTimeSprint(LevelSpeedTable.speedTable[0][1]);
			GamePrefs.getInstance();
			GamePrefs.setTimeBig(LevelSpeedTable.speedTable[0][2]);
			GamePrefs.getInstance();
			GamePrefs.setTimeSuckIn(LevelSpeedTable.speedTable[0][3]);
			GamePrefs.getInstance();
			GamePrefs.setInstalled();
			GamePrefs.getInstance();
			GamePrefs.setBackPlayerMusic(true);
			GamePrefs.getInstance();
			GamePrefs.setPlayerSound(true);
			GamePrefs.getInstance();
			GamePrefs.markChestOpened();
		} else {
			GamePrefs.getInstance();
			// Show the reward dialog on the first menu visit if it has not popped yet
			if (!GamePrefs.isPopped() && openCount == 1) {
				// ShowMenuTask runs on a java.util.Timer thread after 200 ms and adds the reward
				// dialog.
				new Timer().schedule(new ShowMenuTask(this), 200L);
			}
		}

		// Take the music setting from the billing SDK
		boolean musicOn = GameInterface.isMusicEnabled();
		GamePrefs.getInstance();
		GamePrefs.setBackPlayerMusic(musicOn);
		GamePrefs.getInstance();
		GamePrefs.setPlayerSound(musicOn);
		SoundManager.musicEnabled = musicOn;
		SoundManager.soundEnabled = musicOn;
		SoundManager.getInstance().playMusic(R.raw.home_bg);
		// The whole scene starts fully transparent and fades in.
		scene.setAlpha(0);
		scene.fadeTo(0, 1.0F, 0.03F);
		return scene;
	}

	@Override
	public final String[] getSpriteNames() {
		return null;
	}
}
