/*
 * Shows the item gift-pack popup built from the "daojulibao" map over a GameScreen. While the
 * popup is open, the GameScreen's topLayer is detached. close fades the popup out, and
 * GiftPackDismissCallback then removes it, reattaches topLayer and shows shijdjsPanel.
 * button_jihuoqued starts purchase 6, and its GiftPackRewardCallback closes the dialog on every
 * outcome.
 */
package game.event;

import cn.ellero.runner.BillingManager;
import game.PressableSprite;
import game.stage.GameScreen;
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

public final class GiftPackDialog extends MapScene implements EventListener {
    /**
     * This field is package-visible so the callbacks can reach the GameScreen's topLayer, its
     * count labels and shijdjsPanel.
     */
    GameScreen parent;

    public GiftPackDialog(final GameScreen parent) {
        this.parent = parent;
        MapLoader.loadMap("daojulibao", this);
        setKeyAttached(true);
        setAttached(true);
        consume();
        // Only GiftPackDismissCallback undoes this, so any path that removes the dialog without
        // going through close leaves topLayer detached.
        parent.topLayer.setAttached(false);
        setAlpha(0.1f);
        fadeTo(0, 1, 0.05f);
    }

    final void close() {
        // Fades from 1 to 0.1 and then runs the dismiss callback, so removal happens after the
        // animation rather than at once.
        this.fadeTo(1, 0.1f, 0.05f);
        this.runAfter(new GiftPackDismissCallback(this));
    }

    @Override
    public final void onEvent(final InputEvent event) {
        if (event.getName().equals("button_guanbigbjh")) {
            close();
        }
        else if (event.getName().equals("button_jihuoqued")) {
            BillingManager.getInstance().purchase(6, new GiftPackRewardCallback(this));
        }
    }

    @Override
    public final void addMapLayer(final MapLayer mapLayer) {
        final BitmapTexture tex = layerBitmaps.get(mapLayer.layerName);
        final String name = mapLayer.layerName;
        final ImageSprite spr = new ImageSprite(name, tex);
        spr.applyParams(mapLayer);
        addNode(spr);
    }

    @Override
    public final void addSprite(final Sprite sprite) {
        if (sprite.imageName.contains("button_")) {
            if (sprite.imageName.equals("button_jihuoqued")) {
                final PressableSprite button = new PressableSprite(sprite.imageName, this);
                button.applyInfo(sprite);
                button.pressListener = this;
                this.addNode(button);
            } else {
                final StateButton button = new StateButton(sprite.imageName, this);
                button.applyInfo(sprite);
                button.pressListener = this;
                this.addNode(button);
            }
        }
        else {
            final AnimSprite spr = new AnimSprite(sprite.imageName, this);
            spr.applyInfo(sprite);
            spr.useAbsolutePosition();
            addNode(spr);
        }
    }

    @Override
    public final String[] getSpriteNames() {
        return null;
    }
}
