/*
 * Overlay scene shown over the shop that builds its layers and buttons from the "super" map and
 * offers a single purchase. Loading the map calls back into addMapLayer and addSprite, and the
 * buttons report back through onEvent. A purchase goes to BillingManager with a RewardGrant, which
 * closes the overlay on success, cancel or failure. Closing removes the overlay from its parent
 * and re-attaches the shop's main layer.
 */
package game.event;

import android.view.KeyEvent;

import cn.ellero.runner.BillingManager;

import game.PressableSprite;
import game.stage.SoundManager;

import jjx.game.input.EventListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.commn.ImageSprite;
import jjx.game.widget.StateButton;
import app.game2d.BitmapTexture;

/**
 * Overlay offering the activation purchase
 */
public final class ActivateScreen extends MapScene implements EventListener {
	ShopScreen host;

	public ActivateScreen(ShopScreen parent) {
		host = parent;

		// Load UI from map
		MapLoader.loadMap("super", this);
		setAttached(true);
		consume();
		// Starts nearly transparent at 0.1 alpha and fades in to full opacity.
		setAlpha(0.1f);
		fadeTo(0, 1f, 0.05f);
	}

	final void close() {
		getParent().removeLayer(this, true);
		// Re-attaches the shop's main layer once the overlay has been removed from its parent.
		host.mainLayer.setAttached(true);
	}

	/**
	 * Handle touch events on the overlay
	 */
	@Override
	public final void onEvent(InputEvent e) {
		// The click sound plays for every event, including names that match neither button.
		SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);

		if (e.getName().equals("button_guanbigbjh")) {
			close();
		} else if (e.getName().equals("button_jihuoqued")) {
			// Requests product 2. RewardGrant applies the reward and closes the overlay on any
			// outcome.
			BillingManager.getInstance().purchase(2, new RewardGrant(this));
		}
	}

	/**
	 * Add each map layer as an image sprite
	 */
	@Override
	public final void addMapLayer(MapLayer ml) {
		BitmapTexture bt = layerBitmaps.get(ml.layerName);
		String layerName = ml.layerName;
		ImageSprite s = new ImageSprite(layerName, bt);
		s.applyParams(ml);
		addActor(s);
	}

	/**
	 * Only buttons are added: the activate button as a PressableSprite, the rest as StateButton
	 */
	@Override
	public final void addSprite(Sprite si) {
		// Sprites without "button_" in their name are dropped, so the overlay shows only its
		// layers and buttons.
		if (!si.imageName.contains("button_")) {
			return;
		}
		if (si.imageName.equals("button_jihuoqued")) {
			PressableSprite ps = new PressableSprite(si.imageName, this);
			ps.applyInfo(si);
			ps.pressListener = this;
			addActor(ps);
		} else {
			StateButton btn = new StateButton(si.imageName, this);
			btn.applyInfo(si);
			btn.pressListener = this;
			addActor(btn);
		}
	}

	@Override
	public final String[] getSpriteNames() {
		return null;
	}

	@Override
	public final boolean onKey(int keyCode, KeyEvent e) {
		return super.onKey(keyCode, e);
	}
}
