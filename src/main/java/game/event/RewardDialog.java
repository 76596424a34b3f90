/*
 * Shows the reward-pack popup built from the "sclb" map over a MenuScreen. Layers and sprites are
 * split into two groups. The zhezhaobj.png layer goes into closeMask, which keeps its size, and
 * everything else goes into content, which grows from half scale about the design centre.
 * button_ljlq starts purchase 8, handled by CoinPurchaseCallback. button_guanbigbjh and every
 * purchase outcome call close, which fades the dialog out and then removes it through
 * DismissCallback.
 */
package game.event;

import cn.ellero.runner.BillingManager;
import game.PressableSprite;
import game.menu.MenuScreen;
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
import app.game2d.BitmapTexture;
import app.game2d.GameConfig;
import app.game2d.LayerGroup;

public final class RewardDialog extends MapScene implements EventListener {
    private MenuScreen parent;
    private LayerGroup closeMask;
    private LayerGroup content;

    public RewardDialog(final MenuScreen parent) {
        this.parent = parent;
        // Both groups are created before loadMap, because the add methods it drives put nodes into
        // them.
        closeMask = new LayerGroup();
        content = new LayerGroup();
        MapLoader.loadMap("sclb", this);
        setKeyAttached(true);
        setAttached(true);
        consume();
        setAlpha(0.1f);
        fadeTo(0, 1, 0.05f);
        content.setScaleX(0.5f);
        content.setScaleY(0.5f);
        content.scaleTo(1, 0.05f);
        content.setPivot(GameConfig.designWidth / 2.0f, GameConfig.designHeight / 2.0f);
        // closeMask is added first, so it comes before content in node order.
        this.addNode(closeMask);
        this.addNode(content);
    }

    /**
     * Fades from 1 to 0.1 and then lets DismissCallback remove the dialog; the MenuScreen parent
     * is not touched.
     */
    final void close() {
        this.fadeTo(1, 0.1f, 0.05f);
        this.runAfter(new DismissCallback(this));
    }

    @Override
    public final void onEvent(final InputEvent event) {
        SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
        if (event.getName().equals("button_guanbigbjh")) {
            close();
        }
        else if (event.getName().equals("button_ljlq")) {
            BillingManager.getInstance().purchase(8, new CoinPurchaseCallback(this));
        }
    }

    @Override
    public final void addMapLayer(final MapLayer mapLayer) {
        final BitmapTexture tex = layerBitmaps.get(mapLayer.layerName);
        final String name = mapLayer.layerName;
        final ImageSprite spr = new ImageSprite(name, tex);
        spr.applyParams(mapLayer);
        if (name.equals("zhezhaobj.png")) {
            closeMask.addNode(spr);
        }
        else {
            content.addNode(spr);
        }
    }

    @Override
    public final void addSprite(final Sprite sprite) {
        // Buttons and animated sprites all go into content, so they scale with the panel.
        if (sprite.imageName.contains("button_")) {
            if (sprite.imageName.equals("button_jihuoqued")) {
                final PressableSprite button = new PressableSprite(sprite.imageName, this);
                button.applyInfo(sprite);
                button.pressListener = this;
                content.addNode(button);
            } else {
                final StateButton button = new StateButton(sprite.imageName, this);
                button.applyInfo(sprite);
                button.pressListener = this;
                content.addNode(button);
            }
        }
        else {
            final AnimSprite spr = new AnimSprite(sprite.imageName, this);
            spr.applyInfo(sprite);
            spr.useAbsolutePosition();
            content.addNode(spr);
        }
    }

    @Override
    public final String[] getSpriteNames() {
        return null;
    }
}
