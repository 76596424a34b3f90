/*
 * Builds the shop screen and handles its buttons. createScene wraps this map scene in a Scene. It
 * builds three containers: a main layer for the top bar and buttons, a non-scrolling item panel,
 * and a pop-up layer. It then loads saved values from GamePrefs into fields and digit labels.
 * onEvent spends saved diamonds on four items, toggles or buys the motorbike, opens pop-ups and
 * starts the game or the guide. GamePrefs is the source of truth. Each buy or toggle saves first,
 * and changes fields and labels only when the save returns true. Pop-ups and billing callbacks
 * receive this shop and write into its fields and labels, and they reach the top-up purchase
 * through openRecharge.
 */
package game.event;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.KeyEvent;

import app.game2d.BitmapTexture;
import app.game2d.GameEngine;
import app.game2d.LayerGroup;
import app.game2d.Scene;
import cn.ellero.runner.BillingManager;
import game.DialogLayer;
import game.GamePrefs;
import game.Textures;
import game.menu.MenuScreen;
import game.stage.GameScreen;
import game.stage.SoundManager;
import jjx.game.commn.AnimSprite;
import jjx.game.commn.DigitSprite;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.ScrollView;
import jjx.game.input.EventListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.widget.StateButton;
import jjx.game.widget.SwitchButton;

public final class ShopScreen extends MapScene implements EventListener {
	
	/**
	 * popupLayer is added after mainLayer and shopPanel, so every pop-up added to it sits above
	 * the shop. Pop-ups attach mainLayer again when they close.
	 */
	public LayerGroup mainLayer, popupLayer;
	
	/**
	 * Order matters here. The layers and shopPanel must exist before loadMap, because addMapLayer
	 * and addSprite add nodes to them. motoSprite, drivingSwitch and the four item icons are only
	 * assigned while the map loads. If the map lacks them, they stay null when the code after
	 * loadMap uses them.
	 */
	public final Scene createScene() {
		// Runs before the digit labels below read Textures.zuigaoTex, julidefenseTex and
		// goumaiTex.
		Textures.loadTextures();		
        mainLayer = new LayerGroup();
        popupLayer = new LayerGroup();
        
        Scene scene = new Scene();       
        // Scrolling is off. The panel's rect spans 424 x 257 px, starting at (33, 237).
        shopPanel = new ScrollView();
        shopPanel.setScrollEnabled(false);
        shopPanel.setX(0);
        shopPanel.setY(0);
        shopPanel.setPivot(422f, 350f);
        shopPanel.setRect(new Rect(33, 237, 457, 494));
        shopPanel.layout();
        
        MapLoader.loadMap("market", this);
        
        scene.add(this);
        setKeyAttached(true);
        
        mainLayer.setAttached(true);
        shopPanel.setAttached(true);
        addLayer(mainLayer);
        addNode(shopPanel);
        addLayer(popupLayer);
        
        // The whole scene fades in from 0 in steps of 0.03, so it takes 34 updates to reach 1.0.
        scene.setAlpha(0.0f);
        scene.fadeTo(0, 1.0f, 0.03f);

        GamePrefs.getInstance();
		SharedPreferences preferences = GamePrefs.getInstance().getPreferences();
  
        // Missing keys default to 0 or false, so a first run shows zero counts and no bike.
        express = preferences.getInt("express", 0);
        maxExpress = preferences.getInt("maxExpress", 0);
        roleLevel = preferences.getInt("role", 0);
        numCoin = preferences.getInt("numCoin", 0);
        numDiamond = preferences.getInt("numDiamond", 0);
        car = preferences.getInt("car", 0);
        driving = preferences.getBoolean("driving", false);
        timeSuckIn = preferences.getFloat("timeSuckIn", 0);
        timeBig = preferences.getFloat("timeBig", 0);
        timeSprint = preferences.getFloat("timeSprint", 0);
        numStartSprint = preferences.getInt("numStartSprint", 0);
        numContine = preferences.getInt("numContine", 0);
        numOverSprint = preferences.getInt("numOverSprint", 0);
        numShield = preferences.getInt("numShield", 0);
        
        // The bike is drawn at full alpha only while a car is owned and driving is on. The switch
        // shows flipped only when car is 1 and driving is true, which is the same test onEvent
        // uses.
        if (car == 0 || !driving) {
        	motoSprite.setAlpha(0.3f);
        } 
        if (car == 1 && driving) {
        	drivingSwitch.setFlipped(true);
        } else {
        	drivingSwitch.setFlipped(false);
        }
        
        // Top-bar labels for coins (x 552), diamonds (x 810) and the best distance (x 260), all at
        // y 14. The best-distance label is not kept in a field, so it never updates after
        // creation.
        coinLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
        coinLabel.setValue(numCoin);
        coinLabel.setX(552);
        coinLabel.setY(14);
        coinLabel.resetGap();
        mainLayer.addNode(coinLabel);
        
        diamondLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
        diamondLabel.setValue(numDiamond);
        diamondLabel.setX(810);
        diamondLabel.setY(14);
        diamondLabel.resetGap();
        mainLayer.addNode(diamondLabel);
        
        DigitSprite zuigaoLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
        zuigaoLabel.setValue(maxExpress);
        zuigaoLabel.setX(260);
        zuigaoLabel.setY(14);
        zuigaoLabel.resetGap();
        mainLayer.addNode(zuigaoLabel);
        
        // The four count labels sit in the panel at x 49, in rows 83 px apart (y 259, 342, 425 and
        // 508). A count of zero or less hides the label and its icon. onEvent shows both again
        // after the first purchase.
        startSprintLabel = new DigitSprite(Textures.julidefenseTex, 16, 23, 1);
        startSprintLabel.setValue(numStartSprint);
        startSprintLabel.setX(49);
        startSprintLabel.setY(259);
        startSprintLabel.resetGap();
        shopPanel.addNode(startSprintLabel);
        if (numStartSprint <= 0) {
        	startSprintLabel.setVisible(false);
        	startSprintSprite.setVisible(false);
        }
        contineLabel = new DigitSprite(Textures.julidefenseTex, 16, 23, 1);
        contineLabel.setValue(numContine);
        contineLabel.setX(49);
        contineLabel.setY(342);
        contineLabel.resetGap();
        shopPanel.addNode(contineLabel);
        if (numContine <= 0) {
        	contineLabel.setVisible(false);
        	contineSprite.setVisible(false);
        }
        overSprintLabel = new DigitSprite(Textures.julidefenseTex, 16, 23, 1);
		overSprintLabel.setValue(numOverSprint);
		overSprintLabel.setX(49);
		overSprintLabel.setY(425);
		overSprintLabel.resetGap();
        shopPanel.addNode(overSprintLabel);
        if (numOverSprint <= 0) {
        	overSprintLabel.setVisible(false);
        	overSprintSprite.setVisible(false);
        }
        shieldLabel = new DigitSprite(Textures.julidefenseTex, 16, 23, 1);
        shieldLabel.setValue(numShield);
        shieldLabel.setX(49);
        shieldLabel.setY(508);
        shieldLabel.resetGap();
        shopPanel.addNode(shieldLabel);
        if (numShield <= 0) {
        	shieldLabel.setVisible(false);
        	shieldSprite.setVisible(false);
        }
        
        // Fixed prices of 10, 20, 2 and 5 at x 200, each 16 px below its count row. These match
        // the diamonds onEvent deducts for buttons 16, 17, 18 and 19.
        DigitSprite startSprintPriceLabel = new DigitSprite(Textures.goumaiTex, 17, 22, 0);
        startSprintPriceLabel.setValue(10);
        startSprintPriceLabel.setX(200);
        startSprintPriceLabel.setY(275);
        startSprintPriceLabel.resetGap();
        shopPanel.addNode(startSprintPriceLabel);
        
        DigitSprite continePriceLabel = new DigitSprite(Textures.goumaiTex, 17, 22, 0);
        continePriceLabel.setValue(20);
        continePriceLabel.setX(200);
        continePriceLabel.setY(358);
        continePriceLabel.resetGap();
        shopPanel.addNode(continePriceLabel);
        
        DigitSprite overPriceLabel = new DigitSprite(Textures.goumaiTex, 17, 22, 0);
        overPriceLabel.setValue(2);
        overPriceLabel.setX(200);
        overPriceLabel.setY(441);
        overPriceLabel.resetGap();
        shopPanel.addNode(overPriceLabel);

        DigitSprite shieldPriceLabel = new DigitSprite(Textures.goumaiTex, 17, 22, 1);
        shieldPriceLabel.setValue(5);
        shieldPriceLabel.setX(200);
        shieldPriceLabel.setY(524);
        shieldPriceLabel.resetGap();
        shopPanel.addNode(shieldPriceLabel);
        
        return scene;
	}

	@Override
    public final void addMapLayer(MapLayer layer) {
        // Every layer becomes an ImageSprite, and its name decides the container. The bike image
        // is kept in motoSprite. Four layers share the name julidefensz123.png and are told apart
        // by id: 26 is start sprint, 27 is continue, 28 is over sprint and 29 is shield. Those
        // four and the listed names go to shopPanel; everything else goes to mainLayer.
        BitmapTexture texture = layerBitmaps.get(layer.layerName);
        ImageSprite imageSprite = new ImageSprite(layer.layerName, texture);
        imageSprite.applyParams(layer);
        
        String name = layer.layerName;
        if (name.equals("motuoche.png")) {
        	motoSprite = imageSprite;
        }
        // item icons and texts belong to the scrolling item panel
        if (name.equals("julidefensz123.png")) {
        	if (imageSprite.getId() == 26) startSprintSprite = imageSprite;
        	if (imageSprite.getId() == 27) contineSprite = imageSprite;
        	if (imageSprite.getId() == 28) overSprintSprite = imageSprite;
        	if (imageSprite.getId() == 29) shieldSprite = imageSprite;
            shopPanel.addNode(imageSprite);
        } else if (name.equals("donglixuezi.png") ||
        		name.equals("jielibangz.png") ||
        		name.equals("wudipinz.png") ||
        		name.equals("zuihouchongcids.png") ||
        		name.equals("cilit.png") ||
        		name.equals("daojulan.png") ||
        		name.equals("wnzi1.png") ||
        		name.equals("wnzi2.png") ||
        		name.equals("wnzi3.png") ||
        		name.equals("wnzi4.png")) {
        	shopPanel.addNode(imageSprite);
        } else {
        	mainLayer.addNode(imageSprite);
        }
        
    }

    @Override
    public final void addSprite(Sprite sprite) {
        // The driving switch is matched by spriteName, "button_gmcc.png", not by imageName.
        // Buttons with ids 14 and 15 are enlarged to 200 x 200 and go to the main layer. Buy
        // buttons ("button_goumai.png") go to the panel, and other buttons to the main layer.
        // Non-button sprites become AnimSprites with absolute positions.
        if (sprite.imageName.contains("button_")) {
        	if (sprite.spriteName.equals("button_gmcc.png")) {
        		drivingSwitch = new SwitchButton(sprite.imageName, this);
                drivingSwitch.applyInfo(sprite);
                drivingSwitch.pressListener = this;
                mainLayer.addNode(drivingSwitch);
        	} else {
	            StateButton stateButton = new StateButton(sprite.imageName, this);
	            stateButton.applyInfo(sprite);
	            stateButton.pressListener = this;
	            
	            int id = sprite.id;
	            if (id == 14 || id == 15) {
	            	stateButton.setSize(200, 200);
		            mainLayer.addNode(stateButton);
	            } else {
		            if (sprite.spriteName.equals("button_goumai.png")) {
			            shopPanel.addNode(stateButton);
		            } else {
			            mainLayer.addNode(stateButton);
		            }
	            }
        	}
        } else {
            AnimSprite animSprite = new AnimSprite(sprite.imageName, this);
            animSprite.applyInfo(sprite);
            animSprite.useAbsolutePosition();
            mainLayer.addNode(animSprite);
        }
    }

	/**
	 * Stores the diamond count and updates the diamond label. It does not save anything itself.
	 */
	protected final void setDiamondCount(int numDiamond) {
        this.numDiamond = numDiamond;
        diamondLabel.setValue(numDiamond);
    }
	
	/**
	 * Coin counterpart of setDiamondCount; it updates the field and label only.
	 */
	protected final void setCoinCount(int numCoin) {
        this.numCoin = numCoin;
        coinLabel.setValue(numCoin);
    }
	
	@Override
	public final void onEvent(InputEvent e) {
		// Events are told apart by name, and buttons that share a name are told apart by the id of
		// the StateButton that sent the event. Id 15 asks for confirmation before openRecharge,
		// and id 14 opens the gold market dialog.
		if (e.getName().equals("button_jia")) {
			int id = ((StateButton) e.getParent()).getId();
			if (id == 15) {
				DialogLayer.getInstance().show("paycf", "购买100颗钻石通过短信方式支付10元，是否确认支付？", 3, new ExpressRechargeCallback(this));
			}
			if (id == 14) popupLayer.addNode(new GoldMarketDialog(this));
			SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
		} else if (e.getName().equals("button_shenji")) {
			int id = ((StateButton) e.getParent()).getId();
			if (id == 6) popupLayer.addNode(new RoleUpgradeScreen(this));
			SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
		} else if (e.getName().equals("button_gmcc")) {
			// Three cases. If the bike is owned and driving is off, driving is saved as on, the
			// switch flips, and the bike gets full alpha. If the bike is owned and driving is on,
			// driving is saved as off and the bike is dimmed to 0.3. If the bike is not owned, the
			// switch is reset and MotoMarketScreen opens.
			SwitchButton drivingSwitch = (SwitchButton) e.getParent();
			if (car == 1 && !driving) {
				if (GamePrefs.getInstance().setDriving(true)) {
					drivingSwitch.setFlipped(true);
					driving = true;
					motoSprite.setAlpha(1);
					SoundManager.getInstance().playSound(SoundManager.upgradeSound, 1);
				}
			} else if (car == 1 && driving) {
				if (GamePrefs.getInstance().setDriving(false)) {
					drivingSwitch.setFlipped(false);
					driving = false;
					motoSprite.setAlpha(0.3f);
					SoundManager.getInstance().playSound(SoundManager.downOffSound, 1);
				}
			} else {
				drivingSwitch.setFlipped(false);
				popupLayer.addNode(new MotoMarketScreen(this));
				SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
			}
		} else if (e.getName().equals("button_goumai")) {
			// Each buy reads the saved diamonds and checks the price. It saves the reduced total,
			// then reads the saved item count, increments it and saves it. Only then are the icon,
			// label and diamond count updated. For example, with 12 diamonds, shield (id 19, price
			// 5) saves 7 and takes the count from 0 to 1, which also reveals its icon. With 3
			// diamonds, the top-up dialog opens, showing 3 as the current count.
			SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
			int id = ((StateButton) e.getParent()).getId();
			if (id == 19) {
				int numDiamond = GamePrefs.getInstance().getNumDiamond();
				if (numDiamond - 5 >= 0) {
					if (GamePrefs.getInstance().setNumDiamond(numDiamond - 5)) {
						numShield = GamePrefs.getInstance().getNumShield(); 
						if (GamePrefs.getInstance().setNumShield(++numShield)) {
							if (!shieldSprite.isVisible()) {
								shieldSprite.setVisible(true);
								shieldLabel.setVisible(true);
							}
							shieldLabel.setValue(numShield);
							setDiamondCount(numDiamond - 5);
						}
					}
				} else {
					DialogLayer.getInstance().show("paycf", "购买“无敌屏障”道具需要 5颗砖石，您剩下" + numDiamond + "颗钻石，购买100颗钻石通过短信方式支付10元，是否确认支付？", 3, new PropShieldCallback(this));
				}
			}
			// Same flow for id 18: 2 diamonds for over sprint, with PropSprintCallback when
			// diamonds are short.
			if (id == 18) {
				int numDiamond = GamePrefs.getInstance().getNumDiamond();
				if (numDiamond - 2 >= 0) {
					if (GamePrefs.getInstance().setNumDiamond(numDiamond - 2)) {
						numOverSprint = GamePrefs.getInstance().getNumOverSprint();
						if (GamePrefs.getInstance().setNumOverSprint(++numOverSprint)) {
							if (!overSprintSprite.isVisible()) {
								overSprintSprite.setVisible(true);
								overSprintLabel.setVisible(true);
							}
							overSprintLabel.setValue(numOverSprint);
							setDiamondCount(numDiamond - 2);
						}
					}
				} else {
					DialogLayer.getInstance().show("paycf", "购买“最后冲刺10秒”道具需要 5颗砖石，您剩下" + numDiamond + "颗钻石，购买100颗钻石通过短信方式支付10元，是否确认支付？", 3, new PropSprintCallback(this));
				}
			}
			// Same flow for id 17: 20 diamonds for continue, with PropFlyCallback when diamonds
			// are short.
			if (id == 17) {
				int numDiamond = GamePrefs.getInstance().getNumDiamond();
				if (numDiamond - 20 >= 0) {
					if (GamePrefs.getInstance().setNumDiamond(numDiamond - 20)) {
						numContine = GamePrefs.getInstance().getNumContine();
						if (GamePrefs.getInstance().setNumContine(++numContine)) {
							if (!contineSprite.isVisible()) {
								contineSprite.setVisible(true);
								contineLabel.setVisible(true);
							}
							contineLabel.setValue(numContine);
							setDiamondCount(numDiamond - 20);
						}
					}
				} else {
					DialogLayer.getInstance().show("paycf", "购买“接力棒”道具需要 5颗砖石，您剩下" + numDiamond + "颗钻石，购买100颗钻石通过短信方式支付10元，是否确认支付？", 3, new PropFlyCallback(this));
				}
			}
			// Same flow for id 16: 10 diamonds for start sprint, with PropRechargeCallback when
			// diamonds are short.
			if (id == 16) {
				int numDiamond = GamePrefs.getInstance().getNumDiamond();
				if (numDiamond - 10 >= 0) {
					if (GamePrefs.getInstance().setNumDiamond(numDiamond - 10)) {
						numStartSprint = GamePrefs.getInstance().getNumStartSprint();
						if (GamePrefs.getInstance().setNumStartSprint(++numStartSprint)) {
							if (!startSprintSprite.isVisible()) {
								startSprintSprite.setVisible(true);
								startSprintLabel.setVisible(true);
							} 
							startSprintLabel.setValue(numStartSprint);
							setDiamondCount(numDiamond - 10);
						}
					}
				} else {
					DialogLayer.getInstance().show("paycf", "购买“飞翔靴”道具需要 5颗砖石，您剩下" + numDiamond + "颗钻石，购买100颗钻石通过短信方式支付10元，是否确认支付？", 3, new PropRechargeCallback(this));
				}
			}
        } else if (e.getName().equals("button_GO")) {
    		SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
    		// The guide runs until GamePrefs reports it done. After that, the game starts only
    		// when activated; otherwise an ActivationDialog pop-up opens. The current scene's GL
    		// resources are released before the new scene is set.
    		if (!GamePrefs.getInstance().isGuide()) {
    			GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
                GameEngine.getInstance().setScene((new game.guide.GuideScene()).createScene());
    			SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
    		} else {
    			if (GamePrefs.getInstance().isActivated()) {
    				// Score is reset before the new GameScreen scene is built.
    				GameScreen.resetScore();
    				GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
    	            GameEngine.getInstance().setScene((new game.stage.GameScreen()).createScene());
    	    		SoundManager.getInstance().playSound(SoundManager.openingSound, 1);
    			} else {
    				popupLayer.addNode(new game.event.ActivationDialog());
    			}
    		}
        } else if (e.getName().equals("button_guanggggp")) {
    		SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
    		// Each of these buttons opens its pop-up on popupLayer, passing this shop.
    		popupLayer.addNode(new LimitedOfferDialog(this));
        } else if (e.getName().equals("button_chaozhihaolihaoli")) {
    		SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
    		popupLayer.addNode(new ActivateScreen(this));
        }
	}
    
    /**
     * The fields below mirror saved values. They are read once in createScene, then changed by
     * onEvent, pop-ups and billing callbacks.
     */
    public ScrollView shopPanel;
    
    protected int express = 0;
    protected int maxExpress = 0;
    protected int roleLevel = 0;
    protected int numCoin = 0;
    protected int numDiamond = 0;
    protected int car = 0;
    protected boolean driving = false;
    
    public int numShield;
    public int numStartSprint;
    public int numContine;
    public int numOverSprint;
    public float timeBig;
    public float timeSprint;
    public float timeSuckIn;
    
    /**
     * Assigned in addMapLayer by layer id, and used to show an item row again once its count rises
     * above zero.
     */
    protected ImageSprite startSprintSprite;
    protected ImageSprite contineSprite;
    protected ImageSprite overSprintSprite;
    protected ImageSprite shieldSprite;
    protected ImageSprite motoSprite;
    
    protected SwitchButton drivingSwitch;
    
    public DigitSprite startSprintLabel;
    public DigitSprite contineLabel;
    public DigitSprite overSprintLabel;
    public DigitSprite shieldLabel;
    public DigitSprite coinLabel;
    public DigitSprite diamondLabel;
    
    @Override
	public final String[] getSpriteNames() {
		return null;
	}
    
	@Override
    public final boolean onKey(final int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) is handled, by releasing the scene and
		// returning to the menu. Repeats from a held key and all other keys go to the superclass.
		boolean res = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
            GameEngine.getInstance().setScene(new MenuScreen().buildScreen());
            res = true;
        } else {
            res = super.onKey(keyCode, event);
        }
        return res;
    }
	
	/**
	 * Shared top-up entry used by the shop's recharge dialog and all four item-shortage dialogs.
	 * It starts billing item 4, and PaymentCallback adds 100 diamonds on success.
	 */
	public final void openRecharge() {
		BillingManager.getInstance().purchase(4, new PaymentCallback(this));
	}
	
}
