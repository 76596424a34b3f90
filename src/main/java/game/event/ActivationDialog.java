/*
 * Shows the activation popup built from the "active" map and routes its button presses. The
 * constructor loads the map through the addMapLayer and addSprite overrides, attaches input and
 * fades in from 0.1 alpha. Pressing button_enter checks the billing activation flag for "001". If
 * the flag is set, the dialog syncs GamePrefs and closes; if not, it starts purchase 0, and
 * ActivationCallback finishes the flow. An optional GuideScene parent has its role and back layers
 * unpaused when button_guanbigbjh closes the dialog.
 */
package game.event;

import android.view.KeyEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.ellero.runner.BillingManager;
import game.GamePrefs;
import game.PressableSprite;
import game.guide.GuideScene;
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
import app.game2d.GameEngine;

public final class ActivationDialog extends MapScene implements EventListener {
    /**
     * This stays null when the no-argument constructor is used; ActivationCallback checks it to
     * choose between restarting the game and resuming the GuideScene.
     */
    GuideScene parent;

    /**
     * Leaves parent null, so closing unpauses nothing and a successful purchase restarts into a
     * GameScreen.
     */
    public ActivationDialog() {
        MapLoader.loadMap("active", this);
        setAttached(true);
        consume();
        setAlpha(0.1f);
        fadeTo(0, 1, 0.05f);
    }

    public ActivationDialog(final GuideScene parent) {
        this.parent = parent;
        MapLoader.loadMap("active", this);
        setAttached(true);
        consume();
        setAlpha(0.1f);
        fadeTo(0, 1, 0.05f);
    }

    @Override
    public final void onEvent(final InputEvent event) {
        // The click sound plays for every event, including names this method ignores.
        SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
        if (event.getName().equals("button_guanbigbjh")) {
            getParentLayer().removeChild(this, true);
            if (parent != null) {
                parent.roleLayer.setPaused(false);
                parent.backLayer.setPaused(false);
            }
        }
        else if (event.getName().equals("button_enter")) {
            final boolean activated = GameInterface.getActivateFlag("001");
            if (activated) {
                // setActivated is called only when the stored flag is still false, which avoids a
                // redundant write.
                if (!GamePrefs.getInstance().isActivated()) {
                    GamePrefs.getInstance().setActivated();
                }
                Toast.makeText(GameEngine.getInstance().getActivity(), "游戏已经激活", Toast.LENGTH_SHORT).show();
                // This path removes the dialog without unpausing a parent's layers.
                getParentLayer().removeChild(this, true);
            }
            else {
                // The callback holds this dialog so that it can remove it and reach parent once
                // billing reports a result.
                BillingManager.getInstance().purchase(0, new ActivationCallback(this));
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
    }

    @Override
    public final void addSprite(final Sprite sprite) {
        // Only button_enter becomes a PressableSprite. Other names containing button_ become
        // StateButtons, and each button reports back to this dialog. All remaining sprites become
        // AnimSprites placed by absolute position.
        if (sprite.imageName.contains("button_")) {
            if (sprite.imageName.equals("button_enter")) {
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
        else {
            final AnimSprite spr = new AnimSprite(sprite.imageName, this);
            spr.applyInfo(sprite);
            spr.useAbsolutePosition();
            addNode(spr);
        }
    }

    @Override
    public final boolean onKey(int keyCode, KeyEvent event) {
        return super.onKey(keyCode, event);
    }

    /**
     * Returns null, so no named sprite list is supplied.
     */
    @Override
    public final String[] getSpriteNames() {
        return null;
    }
}
