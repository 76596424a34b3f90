/*
 * Shows the limited-time offer popup built from the "xianshigoumai" map over a ShopScreen, with
 * two digit labels set to 150. button_jihuoqued starts purchase 1, and its OfferRewardCallback
 * adds diamonds. button_guanbigbjh closes the popup. Closing removes the dialog and reattaches the
 * ShopScreen's mainLayer.
 */
package game.event;

import android.view.KeyEvent;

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
import game.PressableSprite;
import game.Textures;
import game.stage.SoundManager;
import cn.ellero.runner.BillingManager;

public final class LimitedOfferDialog extends MapScene implements EventListener {
    /**
     * Package-visible so OfferRewardCallback can update the diamond count and reattach mainLayer.
     */
    ShopScreen parent;

    public LimitedOfferDialog(final ShopScreen parent) {
        this.parent = parent;
        MapLoader.loadMap("xianshigoumai", this);
        setAttached(true);
        consume();
        setAlpha(0.1f);
        fadeTo(0, 1, 0.05f);
        final DigitSprite label1 = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
        label1.setValue(150);
        label1.setX(490);
        label1.setY(190);
        label1.resetGap();
        addNode(label1);

        final DigitSprite label2 = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
        label2.setValue(150);
        label2.setX(490);
        label2.setY(242);
        label2.resetGap();
        addNode(label2);
    }

    /**
     * Removes the dialog at once with no fade-out, then reattaches mainLayer; purchase cancel and
     * failure also end here.
     */
    final void close() {
        getParentLayer().removeChild(this, true);
        parent.mainLayer.setAttached(true);
    }

    @Override
    public final void onEvent(final InputEvent event) {
        // The click sound plays before dispatch, for any event name.
        SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
        if (event.getName().equals("button_guanbigbjh")) {
            close();
        }
        else if (event.getName().equals("button_jihuoqued")) {
            BillingManager.getInstance().purchase(1, new OfferRewardCallback(this));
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
        // Map sprites whose names lack button_ are not added at all, so only buttons appear from
        // the sprite list.
        if (sprite.imageName.contains("button_")) {
            if (sprite.imageName.equals("button_jihuoqued")) {
                final PressableSprite button = new PressableSprite(sprite.imageName, this);
                button.applyInfo(sprite);
                button.pressListener = this;
                addNode(button);
            } else {
                final StateButton button = new StateButton(sprite.imageName, this);
                button.applyInfo(sprite);
                button.pressListener = this;
                addNode(button);
            }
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
