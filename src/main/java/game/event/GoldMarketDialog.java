/*
 * Exchanges diamonds for coins in a popup built from the "goldmarket" map over a ShopScreen. The
 * constructor fades and scales the panel in and adds eight digit labels: a coin amount and a
 * diamond price for each of four offers. Pressing button_duih on a StateButton with id 4, 8, 9 or
 * 10 spends that offer's diamonds, adds its coins, updates the ShopScreen counters and shows a
 * success banner. If there are too few diamonds, the other banner is shown instead. update hides
 * either banner after a second, and after the insufficient banner it also adds an ActivationScreen
 * action.
 */
package game.event;

import android.view.KeyEvent;

import game.GamePrefs;
import game.Textures;
import game.stage.SoundManager;
import jjx.game.commn.AnimSprite;
import jjx.game.commn.DigitSprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.EventListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.widget.StateButton;
import app.game2d.BitmapTexture;
import app.game2d.GameConfig;

public final class GoldMarketDialog extends MapScene implements EventListener {

    /**
     * Set by showEffect; update compares it with the clock to hide the banner after 1000 ms.
     */
    private long effectStartTime;
    /**
     * The zsbuzuzu2.png layer, captured in addMapLayer; it stays null if the map has no such
     * layer.
     */
    private ImageSprite successBanner;
    /**
     * The zsbuzuzu1.png layer, captured in addMapLayer and shown when diamonds run short.
     */
    private ImageSprite insufficientBanner;
    /**
     * Diamond prices, paired in order with value1 to value4 and with button ids 4, 8, 9 and 10.
     */
    private short unit1 = 10;
    private short unit2 = 20;
    private short unit3 = 30;
    private short unit4 = 50;
    /**
     * Coins granted per offer at twenty per diamond: 200, 400, 600 and 1000.
     */
    private int value1 = 10 * 20 + 0;
    private int value2 = 20 * 20 + 0;
    private int value3 = 30 * 20 + 0;
    private int value4 = 50 * 20 + 0;

    /**
     * 0 means no banner is showing, 1 the success banner, and 2 the insufficient banner.
     */
    private short effectState;
    private ShopScreen parent;

    public GoldMarketDialog(final ShopScreen parent) {
        super();
        effectState = 0;
        this.parent = parent;
        MapLoader.loadMap("goldmarket", this);
        setKeyAttached(true);
        setAttached(true);
        consume();
        setAlpha(0.1f);
        fadeTo(0, 1, 0.05f);
        // The panel starts at half size and grows to full; the pivot at the design centre makes it
        // grow from the middle of the screen.
        setScaleX(0.5f);
        setScaleY(0.5f);
        scaleTo(1, 0.1f);
        setPivot(GameConfig.designWidth / 2.0f, GameConfig.designHeight / 2.0f);
        // The top row at y 114 shows coin amounts in zuigaoTex digits, and the bottom row at y 462
        // shows diamond prices in goumaiTex digits, one column per offer.
        final DigitSprite label1 = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
        label1.setValue(value1);
        label1.setX(142);
        label1.setY(114);
        label1.resetGap();
        addNode(label1);
        final DigitSprite label2 = new DigitSprite(Textures.goumaiTex, 17, 22, 0);
        label2.setValue(unit1);
        label2.setX(124);
        label2.setY(462);
        label2.resetGap();
        addNode(label2);

        final DigitSprite label3 = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
        label3.setValue(value2);
        label3.setX(348);
        label3.setY(114);
        label3.resetGap();
        addNode(label3);
        final DigitSprite label4 = new DigitSprite(Textures.goumaiTex, 17, 22, 0);
        label4.setValue(unit2);
        label4.setX(335);
        label4.setY(462);
        label4.resetGap();
        addNode(label4);

        final DigitSprite label5 = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
        label5.setValue(value3);
        label5.setX(554);
        label5.setY(114);
        label5.resetGap();
        addNode(label5);
        final DigitSprite label6 = new DigitSprite(Textures.goumaiTex, 17, 22, 0);
        label6.setValue(unit3);
        label6.setX(545);
        label6.setY(462);
        label6.resetGap();
        addNode(label6);

        final DigitSprite label7 = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
        label7.setValue(value4);
        label7.setX(758);
        label7.setY(114);
        label7.resetGap();
        addNode(label7);
        final DigitSprite label8 = new DigitSprite(Textures.goumaiTex, 17, 22, 0);
        label8.setValue(unit4);
        label8.setX(750);
        label8.setY(462);
        label8.resetGap();
        addNode(label8);

    }

    /**
     * Records the start time and shows one banner; calling it again before update clears the
     * banner restarts the one-second window.
     */
    private void showEffect(final boolean flag) {
        effectStartTime = System.currentTimeMillis();
        if (flag) {
            successBanner.setVisible(true);
            effectState = 1;
        } else {
            insufficientBanner.setVisible(true);
            effectState = 2;
        }
    }

    @Override
    public final void update() {
        // Runs every frame but does nothing until a banner has been up for more than 1000 ms; a
        // banner shown at time t clears on the first update after t+1000.
        if ((effectState != 0) && (System.currentTimeMillis() - effectStartTime > 1000)) {
            if (effectState == 1) {
                successBanner.setVisible(false);
            } else {
                insufficientBanner.setVisible(false);
                // Only the insufficient case adds an ActivationScreen action built with the
                // ShopScreen parent.
                addAction(new ActivationScreen(parent));
            }
            effectState = 0;
        }
    }

    @Override
    public final void onEvent(final InputEvent event) {
        SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
        if (event.getName().equals("button_fnh")) {
            // Resets to full scale before shrinking to half, then removes the dialog through
            // GoldMarketCloseCallback.
            setScaleX(1);
            setScaleY(1);
            scaleTo(0.5f, 0.08f);
            runAfter(new GoldMarketCloseCallback(this));
        }
        else if (event.getName().equals("button_duih")) {
            // Both banners are hidden first, so a new result replaces whatever is still showing.
            insufficientBanner.setVisible(false);
            successBanner.setVisible(false);
            int newCount;
            // All four offers share one button name, so the StateButton's id picks the offer; any
            // other id does nothing.
            final int id = ((StateButton) event.getParent()).getId();
            if (id == 4) {
                int currDiamond = GamePrefs.getInstance().getNumDiamond();
                // With 25 diamonds and id 4, newCount is 15 and 200 coins are added; with 5
                // diamonds it would be -5, and only the insufficient banner shows.
                newCount = currDiamond - unit1;
                if (newCount < 0) {
                    showEffect(false);
                }
                else if (GamePrefs.getInstance().setNumDiamond(newCount)) {
                    final int newCoin = GamePrefs.getInstance().getNumCoin() + value1;
                    if (GamePrefs.getInstance().setNumCoin(newCoin)) {
                        showEffect(true);
                        parent.setCoinCount(newCoin);
                        parent.setDiamondCount(newCount);
                    }
                }
            }
            // Same flow as id 4, using unit2 and value2; ids 9 and 10 below use the third and
            // fourth pairs.
            if (id == 8) {
                int currDiamond = GamePrefs.getInstance().getNumDiamond();
                newCount = currDiamond - unit2;
                if (newCount < 0) {
                    showEffect(false);
                }
                else if (GamePrefs.getInstance().setNumDiamond(newCount)) {
                    final int newCoin = GamePrefs.getInstance().getNumCoin() + value2;
                    if (GamePrefs.getInstance().setNumCoin(newCoin)) {
                        showEffect(true);
                        parent.setCoinCount(newCoin);
                        parent.setDiamondCount(newCount);
                    }
                }
            }
            if (id == 9) {
                int currDiamond = GamePrefs.getInstance().getNumDiamond();
                newCount = currDiamond - unit3;
                if (newCount < 0) {
                    showEffect(false);
                }
                else if (GamePrefs.getInstance().setNumDiamond(newCount)) {
                    final int newCoin = GamePrefs.getInstance().getNumCoin() + value3;
                    if (GamePrefs.getInstance().setNumCoin(newCoin)) {
                        showEffect(true);
                        parent.setCoinCount(newCoin);
                        parent.setDiamondCount(newCount);
                    }
                }
            }
            if (id == 10) {
                int currDiamond = GamePrefs.getInstance().getNumDiamond();
                newCount = currDiamond - unit4;
                if (newCount < 0) {
                    showEffect(false);
                }
                else if (GamePrefs.getInstance().setNumDiamond(newCount)) {
                    final int newCoin = GamePrefs.getInstance().getNumCoin() + value4;
                    if (GamePrefs.getInstance().setNumCoin(newCoin)) {
                        showEffect(true);
                        parent.setCoinCount(newCoin);
                        parent.setDiamondCount(newCount);
                    }
                }
            }
        }
    }

    @Override
    public final void addMapLayer(final MapLayer mapLayer) {
        final BitmapTexture tex = layerBitmaps.get(mapLayer.layerName);
        final String name = mapLayer.layerName;
        final ImageSprite spr = new ImageSprite(name, tex);
        spr.applyParams(mapLayer);
        addNode(spr);
        // Both banner layers are added to the scene like any other layer but stay hidden until
        // showEffect runs.
        if (name.equals("zsbuzuzu1.png")) {
            insufficientBanner = spr;
            insufficientBanner.setVisible(false);
        }
        if (name.equals("zsbuzuzu2.png")) {
            successBanner = spr;
            successBanner.setVisible(false);
        }

    }

    @Override
    public final void addSprite(final Sprite sprite) {
        // Every name containing button_ becomes a StateButton that reports to this dialog, which
        // lets onEvent cast the event parent and read its id.
        if (sprite.imageName.contains("button_")) {
            final StateButton button = new StateButton(sprite.imageName, this);
            button.applyInfo(sprite);
            button.pressListener = this;
            addNode(button);
        } else {
            final AnimSprite spr = new AnimSprite(sprite.imageName, this);
            spr.applyInfo(sprite);
            spr.useAbsolutePosition();
            addNode(spr);
        }
    }

    @Override
    public final boolean onKey(final int keyCode, final KeyEvent event) {
        return super.onKey(keyCode, event);
    }

    @Override
    public final String[] getSpriteNames() {
        return null;
    }
}
