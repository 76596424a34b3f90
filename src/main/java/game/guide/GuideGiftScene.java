/*
 * Modal gift dialog laid over the guide run. ShowGuideTask pauses the parent's back and role
 * layers and adds it to the parent's button layer. Loading the map "guide_libao" then builds its
 * images and buttons through addMapLayer and addSprite, and onEvent handles the close and claim
 * buttons. Claiming writes the gift flag and the raised item counts to shared preferences in one
 * commit, and GuideScene stops scheduling the dialog once that flag is set.
 */
package game.guide;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Toast;

import game.GamePrefs;
import game.PressableSprite;
import game.stage.SoundManager;

import app.game2d.BitmapTexture;
import app.game2d.GameEngine;
import jjx.game.commn.AnimSprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.input.EventListener;
import jjx.game.widget.StateButton;

public final class GuideGiftScene extends MapScene implements EventListener {

	private GuideScene parent;

	/**
	 * MapLoader calls addMapLayer and addSprite on this scene while loading; the dialog then
	 * starts at enter scale 0.1 with a target scale of 1.
	 */
	public GuideGiftScene(GuideScene guideScene) {
		parent = guideScene;
		MapLoader.loadMap("guide_libao", this);
		setAttached(true);
		consume();
		setEnterScale(0.1F);
		scaleTo(1F, 0.05F);
	}	

	@Override
	public final void addMapLayer(MapLayer mapLayer) {
		// Every map layer becomes a static ImageSprite, textured from layerBitmaps by its layer
		// name.
		BitmapTexture bitmapTexture = layerBitmaps
				.get(mapLayer.layerName);
		String str = mapLayer.layerName;
		ImageSprite sprite = new ImageSprite(str, bitmapTexture);
		sprite.applyParams(mapLayer);
		addActor(sprite);
	}

	@Override
	public final void addSprite(Sprite sprite) {
		// Only button_lingqu becomes a PressableSprite; every other button_ name, the close button
		// included, becomes a StateButton, and both kinds send their presses to onEvent.
		if (sprite.imageName.contains("button_")) {
			if (sprite.imageName.equals("button_lingqu")) {
				PressableSprite claimButton = new PressableSprite(sprite.imageName, this);
				claimButton.applyInfo(sprite);
				claimButton.pressListener = this;
				addActor(claimButton);
			} else {
				StateButton btn = new StateButton(sprite.imageName, this);
				btn.applyInfo(sprite);
				btn.pressListener = this;
				addActor(btn);
			}
		} else {
			// Anything that is not a button is a decoration animation placed with absolute
			// position.
			AnimSprite animSprite = new AnimSprite(sprite.imageName, this);
			animSprite.applyInfo(sprite);
			animSprite.useAbsolutePosition();
			addActor(animSprite);
		}
	}

	@Override
	public final void onEvent(InputEvent event) {
		// The click sound plays for every press, even from buttons that match neither name below.
		SoundManager.getInstance().playSound(
				SoundManager.buttonClickSound, 1);
		// Closing releases the parent's role and back layers, frozen while the gift was shown.
		if (event.getName().equals("button_guanbigbjh")) {
			getScene().remove(this, true);
			parent.roleLayer.setPaused(false);
			parent.backLayer.setPaused(false);
		} else {
			if (event.getName().equals("button_lingqu")) {
				// Each count is read from GamePrefs and written back raised: one more of each of
				// the seven items and ten more diamonds, e.g. numDiamond 25 becomes 35;
				// isGuideGift makes GuideScene.update stop offering the gift.
				SharedPreferences.Editor editor = GamePrefs.getInstance().getPreferences().edit();
				editor.putBoolean("isGuideGift", true);
				editor.putInt("numBig", GamePrefs.getInstance().getNumBig() + 1);
				editor.putInt("numSprint", GamePrefs.getInstance().getNumSprint() + 1);
				editor.putInt("numSuckIn", GamePrefs.getInstance().getNumSuckIn() + 1);
				editor.putInt("numShield", GamePrefs.getInstance().getNumShield() + 1);
				editor.putInt("numOverSprint", GamePrefs.getInstance().getNumOverSprint() + 1);
				editor.putInt("numContine", GamePrefs.getInstance().getNumContine() + 1);
				editor.putInt("numStartSprint", GamePrefs.getInstance().getNumStartSprint() + 1);
				editor.putInt("numDiamond", GamePrefs.getInstance().getNumDiamond() + 10);
				// commit() is synchronous and returns false on failure; then the dialog closes
				// without the success toast and without releasing the parent layers.
				if (editor.commit()) {
					Toast.makeText(GameEngine.getInstance().getActivity(),
							"领取成功", Toast.LENGTH_SHORT).show();
					getScene().remove(this, true);
					parent.roleLayer.setPaused(false);
					parent.backLayer.setPaused(false);
				} else {
					getScene().remove(this, true);
				}
			}

		}
	}

	@Override
	public final String[] getSpriteNames() {
		return null;
	}

	@Override
	public final boolean onKey(int keyCode, KeyEvent event) {
		return super.onKey(keyCode, event);
	}	

	
}
