/*
 * Builds a pop-up from the "motomarket" map that sells the motorbike through billing item 5.
 * Button events come to onEvent. The confirm button starts the purchase with a
 * MotoPurchaseCallback. Closing, and every billing outcome, go through closeScreen. closeScreen
 * fades the pop-up out and leaves the actual removal to MotoMarketCloseCallback.
 */
package game.event;

import app.game2d.BitmapTexture;
import cn.ellero.runner.BillingManager;
import game.PressableSprite;
import game.stage.SoundManager;
import jjx.game.commn.AnimSprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.EventListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.widget.StateButton;

public final class MotoMarketScreen extends MapScene implements EventListener {
	
	/**
	 * The owning shop. MotoPurchaseCallback writes car ownership into it, and the close callback
	 * attaches its mainLayer again.
	 */
	ShopScreen shop;
	
	public MotoMarketScreen(ShopScreen shop) {
		this.shop = shop;
		MapLoader.loadMap("motomarket", this);
		
		// Unlike ActivationScreen, this pop-up never calls setKeyAttached(true).
		setAttached(true);

		consume();
		setAlpha(0.1f);
		// Fades in from 0.1 to full opacity; closeScreen later runs the same steps back down to
		// 0.1.
		fadeTo(0, 1.0f, 0.05f);
	}

	/**
	 * The pop-up stays in its parent during the fade-out. It is only removed when the callback
	 * given to runAfter fires.
	 */
	final void closeScreen() {
		fadeTo(1, 0.1f, 0.05f);
		runAfter(new MotoMarketCloseCallback(this));
	}
	
	@Override
	public final void onEvent(InputEvent e) {
		SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
		if (e.getName().equals("button_guanbigbjh")) {
			closeScreen();
		} else if (e.getName().equals("button_jihuoqued")) {
			// Billing item 5 here, against item 1 in ActivationScreen and item 4 in
			// ShopScreen.openRecharge.
			BillingManager.getInstance().purchase(5, new MotoPurchaseCallback(this));
		}
	}
	
	@Override
    public final void addMapLayer(MapLayer layer) {
        BitmapTexture texture = layerBitmaps.get(layer.layerName);
        ImageSprite imageSprite = new ImageSprite(layer.layerName, texture);
        imageSprite.applyParams(layer);
        addNode(imageSprite);
    }

    @Override
    public final void addSprite(Sprite sprite) {		    	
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
        } else {
        	// Unlike ActivationScreen, non-button sprites are kept as AnimSprites placed at
        	// absolute positions.
        	AnimSprite animSprite = new AnimSprite(sprite.imageName, this);
            animSprite.applyInfo(sprite);
            animSprite.useAbsolutePosition();
            addNode(animSprite);
        }
	}
    
    @Override
	public final String[] getSpriteNames() {
		return null;
	}
    
}
