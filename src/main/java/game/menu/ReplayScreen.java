/*
 * Shows the replay prompt from the "replay" map over a GameScreen, with music paused. A press of
 * the "button_enter" sprite pauses the countdown and starts purchase 7 through BillingManager,
 * handing the results to a PaymentCallback that reads host and countdown from this scene. finish
 * removes the scene and reports game over to the host.
 */
package game.menu;

import game.PressableSprite;
import game.ProgressSprite;
import game.stage.GameScreen;
import game.stage.SoundManager;

import cn.ellero.runner.BillingManager;
import jjx.game.commn.AnimSprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.EventListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.widget.StateButton;

public final class ReplayScreen extends MapScene implements EventListener {

	GameScreen host;

	/**
	 * Assigned by addSprite while the map loads inside the constructor. onEvent pauses it, and
	 * PaymentCallback resumes it.
	 */
	ProgressSprite countdown;

	public ReplayScreen(GameScreen screen) {
		host = screen;
		// 加载地图
		MapLoader.loadMap("replay", this);

		// By this point loadMap has run onMapLoaded, so every child sprite, countdown included,
		// already exists.
		setKeyAttached(true);
		setAttached(true);
		consume();

		SoundManager.getInstance().pauseMusic();
	}

	@Override
	public final void onEvent(InputEvent event) {
		// Other buttons also send their presses here, but they match no name and do nothing.
		if (event.getName().equals("button_enter")) {
			countdown.setPaused(true);
			// The countdown is paused while the purchase runs; the failure and cancel
			// callbacks let it run again.
			BillingManager.getInstance().purchase(7, new PaymentCallback(this));
		}
	}

	@Override
	public final void addMapLayer(MapLayer layer) {
		ImageSprite sp = new ImageSprite(layer.layerName, layerBitmaps.get(layer.layerName));
		sp.applyParams(layer);
		addChild(sp);
	}

	@Override
	public final void addSprite(Sprite sprite) {
		// contains sends any name holding "button_" down this branch, but only the exact
		// "button_enter" becomes a PressableSprite.
		if (sprite.imageName.contains("button_")) {
			if (sprite.imageName.equals("button_enter")) {
				PressableSprite button = new PressableSprite(sprite.imageName, this);
				button.applyInfo(sprite);
				button.pressListener = this;
				addChild(button);
			} else {
				StateButton button = new StateButton(sprite.imageName, this);
				button.applyInfo(sprite);
				button.pressListener = this;
				addChild(button);
			}

		} else if (sprite.imageName.equals("daojishimmm")) {
			countdown = new ProgressSprite(sprite.imageName, this);
			countdown.applyInfo(sprite);
			countdown.useAbsolutePosition();
			countdown.setScaleX(0.1f);
			countdown.setScaleY(0.1f);

			// The countdown sound plays as soon as the sprite is built, during map loading, not
			// when the countdown runs.
			SoundManager.getInstance().playSound(SoundManager.countdownSound, 1);

			countdown.setAnimation(0);
			addChild(countdown);
		} else {
			AnimSprite animation = new AnimSprite(sprite.imageName, this);
			animation.applyInfo(sprite);
			animation.useAbsolutePosition();
			addChild(animation);
		}
	}

	public final void finish() {
		getSceneManager().removeScene(this, true);
		host.gameOver();
	}

	@Override
	public final String[] getSpriteNames() {
		// null makes onMapLoaded add no sprite sets beyond those the map names.
		return null;
	}

}
