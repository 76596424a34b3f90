/*
 * Pause overlay loaded from the "pause" map on top of a GameScreen. Continue clears the game's
 * exiting flag, removes the overlay and shows shijdjsPanel again. Restart clears the flag,
 * releases the current scene and opens the shop. Exit hands off to the billing SDK's exit dialog
 * with a PauseExitCallback. Buttons report to onEvent, and other sprites become animations at
 * absolute positions.
 */
package game.menu;

import cn.cmgame.billing.api.GameInterface;

import game.event.ShopScreen;
import game.stage.GameScreen;

import app.game2d.BitmapTexture;
import app.game2d.GameEngine;

import jjx.game.commn.AnimSprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.EventListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.widget.StateButton;

public final class PauseScreen extends MapScene implements EventListener {
	private GameScreen host;

	public PauseScreen(GameScreen game) {
		setName("pause");
		host = game;
		MapLoader.loadMap("pause", this);
		setKeyAttached(true);
		setAttached(true);
		consume();
	}

	@Override
	public final void onEvent(InputEvent e) {
		// The three checks are separate ifs rather than else-ifs. Each event name matches at most
		// one of them.
		if (e.getName().equals("button_jixuyoux")) {
			host.exiting = false;
			getParent().removeLayer(this, true);
			host.shijdjsPanel.setVisible(true);
		}

		if (e.getName().equals("button_chognxks")) {
			host.exiting = false;
			GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
			GameEngine.getInstance().setScene(new ShopScreen().createScene());
		}

		if (e.getName().equals("button_tuichuyx")) {
			GameInterface.exit(GameEngine.getInstance().getActivity(), new game.menu.PauseExitCallback(this));
		}
	}

	@Override
	public final void addMapLayer(MapLayer ml) {
		BitmapTexture bt = layerBitmaps.get(ml.layerName);
		String name = ml.layerName;
		ImageSprite s = new ImageSprite(name, bt);
		s.applyParams(ml);
		addActor(s);
	}

	@Override
	public final void addSprite(Sprite s) {
		if (s.imageName.contains("button_")) {
			StateButton b = new StateButton(s.imageName, this);
			b.applyInfo(s);
			b.pressListener = this;
			addActor(b);
		} else {
			AnimSprite a = new AnimSprite(s.imageName, this);
			a.applyInfo(s);
			a.useAbsolutePosition();
			addActor(a);
		}
	}

	@Override
	public final String[] getSpriteNames() {
		return null;
	}
}
