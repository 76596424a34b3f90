/*
 * Builds a modal pop-up from the "xianshigoumai" map over the shop. The overridden addMapLayer and
 * addSprite receive the map's layers and sprites. Both buttons send their events to onEvent. The
 * close button and a cancelled or failed purchase go through closeScreen. A successful purchase is
 * handled in ActivationScreenCallback, which updates the shop and removes the pop-up itself.
 * Either way the pop-up is removed from its parent, and the shop's mainLayer is attached again.
 */
package game.event;

import android.view.KeyEvent;

import app.game2d.BitmapTexture;
import cn.ellero.runner.BillingManager;
import game.PressableSprite;
import game.Textures;
import game.stage.SoundManager;
import jjx.game.commn.DigitSprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.EventListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.widget.StateButton;

/**
 * Pop-up scene that charges billing item 1 and, on success, grants 150 diamonds through
 * ActivationScreenCallback.
 */
public final class ActivationScreen extends MapScene implements EventListener {

	/**
	 * The owning shop. Its mainLayer is attached again on close, and the billing callback updates
	 * its diamond label.
	 */
	ShopScreen shop;
	
	public ActivationScreen(ShopScreen shop) {
		this.shop = shop;
		// Loads the map before anything else, so the two price labels added below are added after
		// every map image.
		MapLoader.loadMap("xianshigoumai", this);
		
		setKeyAttached(true);
		setAttached(true);
		
		consume();
		setAlpha(0.1f);
		// Starts from alpha 0.1 and fades up to 1.0 in steps of 0.05, so 18 updates to reach full
		// opacity.
		fadeTo(0, 1.0f, 0.05f);
		
		// Two fixed numbers, 100 and 50, drawn at the same x and 52 px apart (y 190 and 242). They
		// never change after construction.
		DigitSprite priceLabel1 = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
        priceLabel1.setValue(100);
        priceLabel1.setX(490);
        priceLabel1.setY(190);
        priceLabel1.resetGap();
        addNode(priceLabel1);
        
        DigitSprite priceLabel2 = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
        priceLabel2.setValue(50);
        priceLabel2.setX(490);
        priceLabel2.setY(242);
        priceLabel2.resetGap();
        addNode(priceLabel2);
	}

	/**
	 * Removes the pop-up at once with no fade-out, unlike MotoMarketScreen.closeScreen. The shop's
	 * mainLayer is attached again after the pop-up has been removed.
	 */
	final void closeScreen() {
		getParent().removeLayer(this, true);
		shop.mainLayer.setAttached(true);
	}
	
	@Override
	public final void onEvent(InputEvent e) {
		// The click sound plays for every event, including names that neither branch handles.
		SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
		if (e.getName().equals("button_guanbigbjh")) {
			closeScreen();
		} else if (e.getName().equals("button_jihuoqued")) {
			// Cancel and failure close the pop-up; success adds the diamonds and closes it once saved.
			BillingManager.getInstance().purchase(1, new ActivationScreenCallback(this));
		}
	}
	
	@Override
    public final void addMapLayer(MapLayer layer) {
        // The texture is looked up by the layer's own name in the inherited layerBitmaps.
        BitmapTexture texture = layerBitmaps.get(layer.layerName);
        ImageSprite imageSprite = new ImageSprite(layer.layerName, texture);
        imageSprite.applyParams(layer);
        addNode(imageSprite);
    }

    @Override
    public final void addSprite(Sprite sprite) {
        // Only sprites whose image name contains "button_" are created; all other map sprites are
        // dropped. The confirm button becomes a PressableSprite and every other button a
        // StateButton, and both report to this scene.
        if (sprite.imageName.contains("button_")) {
            if (sprite.imageName.equals("button_jihuoqued")) {
            	PressableSprite myButton = new PressableSprite(sprite.imageName, this);
                myButton.applyInfo(sprite);
                myButton.pressListener = this;
                addNode(myButton);
            } else {
	            StateButton stateButton = new StateButton(sprite.imageName, this);
	            stateButton.applyInfo(sprite);
	            stateButton.pressListener = this;
	            addNode(stateButton);
            }
        } 
	}
	
	@Override
    public final boolean onKey(final int keyCode, KeyEvent event) {
		return super.onKey(keyCode, event);
    }
	
	@Override
	public final String[] getSpriteNames() {
		return null;
	}

}
