/*
 * Scripted tutorial run. createScene builds a Scene holding this map scene with four layers:
 * backgrounds, role with GuideMap and the hero, buttons, and effect pools. Each frame update()
 * moves the hero and camera at a stage-dependent speed. At fixed x positions it pauses the back
 * and role layers and shows a hand until button_tiao or button_XIAC is released, schedules the
 * gift dialog, or ends the run by showing hintSprite and enterButton. The enter button then opens
 * the shop on the first completion and the menu after that; the back key always returns to the
 * menu.
 */
package game.guide;

import android.view.KeyEvent;

import cn.ellero.runner.R;

import game.CloudSprite;
import game.GamePrefs;
import game.ScrollingTree;
import game.Textures;
import game.event.ShopScreen;
import game.menu.MenuScreen;
import game.stage.SoundManager;

import java.util.Timer;

import app.game2d.BitmapTexture;
import app.game2d.Camera;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.LayerGroup;
import app.game2d.Scene;
import jjx.game.commn.AnimSprite;
import jjx.game.commn.GameUtil;
import jjx.game.commn.ImageSprite;
import jjx.game.input.CancelListener;
import jjx.game.input.EventListener;
import jjx.game.input.EventReleaseListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.widget.StateButton;

public final class GuideScene extends MapScene implements EventListener,
		EventReleaseListener, CancelListener {

	public GuideScene() {

	}

	public final Scene createScene() {
		Camera.getInstance().reset();
		SoundManager.getInstance().playMusic(R.raw.backgroud);
		// The arrays and layers must exist before loadMap, because addMapLayer and addSprite store
		// into bgSprites, backLayer and buttonLayer while the map loads.
		bgSprites = new CloudSprite[4];
		backLayer = new LayerGroup();
		roleLayer = new LayerGroup();
		buttonLayer = new LayerGroup();
		effectLayer = new LayerGroup();
		Scene scene = new Scene();
		MapLoader.loadMap("guide", this);
		scene.add(this);
		addLayer(backLayer);
		addLayer(roleLayer);
		addLayer(buttonLayer);
		addLayer(effectLayer);
		// Textures are loaded before the cloud reads Textures.cloudTex on the next line.
		Textures.loadTextures();
		ScrollingTree tree = new ScrollingTree("cloud.png", Textures.cloudTex);
		// The cloud starts at a random y between 0 and 40 and a random x within one screen width.
		tree.setY(GameUtil.randomInt(0, 40));
		tree.setX(GameUtil.randomInt(0, (int) GameConfig.designWidth));
		tree.setParallax(0.7F);
		backLayer.addActor(tree);
		setKeyAttached(true);
		buttonLayer.setAttached(true);
		guideMap = new GuideMap(this);
		roleLayer.addActor(guideMap);
		role = new Hero("role_1", this);
		roleLayer.addActor(role);
		// Pool sizes cap how many of each effect can show at once, since acquireEffect returns
		// null when every slot is visible.
		effect1 = new EffectActor[5];
		effect3 = new EffectActor[1];
		effect2 = new EffectActor[1];
		effect6 = new EffectActor[2];
		baozhaguai32 = new EffectActor[2];
		baozhaguai = new EffectActor[2];
		daodangongjixiant = new EffectActor[2];
		feidandd = new EffectActor[3];
		jiancijinc = new EffectActor[2];
		initEffects(effect1, "effcet_1");
		initEffects(effect3, "effcet_3");
		initEffects(effect2, "effcet_2");
		initEffects(effect6, "effcet_6");
		initEffects(baozhaguai32, "effect_baozhaguai32wu");
		initEffects(baozhaguai, "effect_baozhaguaiwu");
		initEffects(daodangongjixiant, "effect_daodangongjixiant");
		initEffects(feidandd, "effect_feidandd");
		initEffects(jiancijinc, "effect_jiancijinc");
		// effcet_4, the looping effect, is a single actor rather than a pool.
		effect4 = new EffectActor("effcet_4", this);
		effectLayer.addActor(this.effect4);
		effect4.setVisible(false);
		return scene;
	}

	private void initEffects(EffectActor[] effects,
			String name) {
		// Every slot gets a hidden actor of the same name on the effect layer; acquireEffect later
		// picks the hidden ones.
		for (int i = 0; i < effects.length; i++) {
			effects[i] = new EffectActor(name, this);
			effectLayer.addActor(effects[i]);
			effects[i].setVisible(false);
		}
	}

	@Override
	public final void update() {
		float speed;
		// Nothing moves while the role layer is paused; that is how every hand hint, the gift
		// dialog and the end screen freeze the run.
		if (!roleLayer.isPaused()) {
			// Until the last hand hint has fired, a hero that drops below y 460 is put back at y
			// 390 with animation 71.
			if ((!this.stage5Done) && (role.getY() > 460.0F)) {
				role.setY(390.0F);
				role.setAnimation(71);
			}
			// Stage only moves forward 0 -> 2 -> 3 -> 6; the checks run in order, so passing several
			// thresholds at once advances through all of them in the same frame.
			if ((role.getX() > 11056.0F) && (this.stage == 0)) {
				this.stage = 2;
			}
			if ((role.getX() > 12600.0F) && (this.stage == 2)) {
				this.stage = 3;
			}
			if ((role.getX() > 20250.0F) && (this.stage == 3)) {
				this.stage = 6;
			}

			Camera.getInstance().setTargetX(Camera.getInstance().getX());

			// Base run speed is stage + 7 (7, 9, 10, 13); less than 300 ahead of the camera's left
			// edge (and past halfScreenOffset) adds 5 so the role catches up, and flying overrides
			// both with 19 or 14.
			if (role.getX() < 300.0F + Camera.getInstance().getX()) {
				if (role.getX() < halfScreenOffset) {
					role.pushValue();
				} else {
					// catch up with the camera
					speed = this.stage + 7 + 5;
					if (this.role.flying) {
						speed = 19.0F;
					}
					role.setScale(speed);
				}
			} else {
				speed = this.stage + 7;
				if (this.role.flying) {
					speed = 14.0F;
				}
				role.setScale(speed);
			}

			// The camera advances by the hero's base speed, 14 when flying and otherwise 7 +
			// stage, only once the hero is past halfScreenOffset; e.g. at stage 2 it moves 9 per
			// frame.
			if (role.getX() > halfScreenOffset) {
				Camera camera = Camera.getInstance();
				camera.setX(camera.getX()
						+ (this.role.flying ? 14.0F : 7 + this.stage));
			}

			// Clamps the camera's right edge to the map width; e.g. mapWidth 23000 and designWidth
			// 800 cap camera x at 22200.
			if (Camera.getInstance().getX()
					+ GameConfig.designWidth > guideMap.mapWidth) {
				Camera.getInstance().setX(
						guideMap.mapWidth - GameConfig.designWidth);
			}

			// Failure: the camera more than 50 ahead of the hero, or the hero more than 50 below
			// the screen, freezes the run and offers the enter button.
			if ((Camera.getInstance().getX() > role.getX() + 50.0F)
					|| (this.role.getY() > GameConfig.designHeight + 50.0F)) {
				this.hintSprite.setVisible(true);
				this.enterButton.setVisible(true);
				this.roleLayer.setPaused(true);
				this.backLayer.setPaused(true);
			}

			// Past x 22000 the run ends and flying is cleared; the else-if chain lets only one
			// branch run per frame.
			if (role.getX() > 22000.0F) {
				roleLayer.setPaused(true);
				backLayer.setPaused(true);
				hintSprite.setVisible(true);
				enterButton.setVisible(true);
				role.flying = false;
			} else if (role.getX() > 7500.0F) {
				// giftScheduled makes the gift dialog schedule once; when the gift was already taken this
				// branch still runs every frame, freezing the layers again.
				if (!giftScheduled) {
					// The dialog appears after a one-second Timer delay, and the hero is set to
					// animation 11 meanwhile.
					if (!GamePrefs.getInstance().isGuideGift()) {
						giftScheduled = true;
						new Timer().schedule(new ShowGuideTask(this), 1000L);
						role.setAnimation(11);
					} else {
						roleLayer.setPaused(true);
						backLayer.setPaused(true);
						hintSprite.setVisible(true);
						enterButton.setVisible(true);
					}
				}
			} else if ((role.getX() > 2332.0F) && (!this.stage2Done)) {
				roleLayer.setPaused(true);
				this.tiaoPending = true;
				backLayer.setPaused(true);
				rightHand.setVisible(true);
				stage2Done = true;
			} else if ((role.getX() > 4290.0F) && (!this.stage3Done)) {
				roleLayer.setPaused(true);
				tiaoPending = true;
				backLayer.setPaused(true);
				rightHand.setVisible(true);
				stage3Done = true;
			} else if ((role.getX() > 4490.0F) && (!stage4Done)) {
				roleLayer.setPaused(true);
				tiaoPending = true;
				backLayer.setPaused(true);
				rightHand.setVisible(true);
				stage4Done = true;
			} else if ((role.getX() > 6695.0F) && (!stage5Done)) {
				roleLayer.setPaused(true);
				xiaPending = true;
				backLayer.setPaused(true);
				leftHand.setVisible(true);
				stage5Done = true;
			}

		}
	}

	@Override
	public final void onEvent(InputEvent event) {
		// Only button_enter is handled. While isGuide is false, the guide is marked done, the home
		// music starts and the shop opens; later the menu opens. The current scene is released
		// with the GL handle before the next one is set.
		if (event.getName().equals("button_enter")) {
			SoundManager.getInstance().playSound(
					SoundManager.buttonClickSound, 1);
			if (GamePrefs.getInstance().isGuide()) {
				GameEngine.getInstance().getScene()
						.release(GameEngine.getInstance().getGL());
				GameEngine.getInstance().setScene(
						new MenuScreen().buildScreen());
			} else {
				SoundManager.getInstance().playMusic(R.raw.home_bg);
				GamePrefs.getInstance().setGuide();
				GameEngine.getInstance().getScene()
						.release(GameEngine.getInstance().getGL());
				GameEngine.getInstance().setScene(
						new ShopScreen().createScene());
			}
		}
	}

	@Override
	public final void addMapLayer(MapLayer mapLayer) {
		BitmapTexture bitmapTexture = layerBitmaps
				.get(mapLayer.layerName);
		String str = mapLayer.layerName;
		// zOrder 0-3 are background tiles: 0 and 2 start at x 0, 1 and 3 one screen width further
		// right, so each pair sits side by side; 0 and 1 get parallax 0.9, 2 and 3 get 0.6.
		if ((mapLayer.zOrder == 0) || (mapLayer.zOrder == 1)
				|| (mapLayer.zOrder == 2) || (mapLayer.zOrder == 3)) {
			this.bgSprites[mapLayer.zOrder] = new CloudSprite(str,
					bitmapTexture);
			this.bgSprites[mapLayer.zOrder].getSize();
			this.bgSprites[mapLayer.zOrder].applyParams(mapLayer);
			if ((mapLayer.zOrder == 0) || (mapLayer.zOrder == 2)) {
				this.bgSprites[mapLayer.zOrder].setX(0.0F);
			}
			if ((mapLayer.zOrder == 1) || (mapLayer.zOrder == 3)) {
				this.bgSprites[mapLayer.zOrder].setX(GameConfig.designWidth);
			}
			if ((mapLayer.zOrder == 1) || (mapLayer.zOrder == 0)) {
				this.bgSprites[mapLayer.zOrder].setParallax(0.9F);
			} else {
				this.bgSprites[mapLayer.zOrder].setParallax(0.6F);
			}
			backLayer.addActor(this.bgSprites[mapLayer.zOrder]);
		} else if (mapLayer.zOrder == 8) {
			hintSprite = new ImageSprite(str, bitmapTexture);
			hintSprite.applyParams(mapLayer);
			buttonLayer.addActor(hintSprite);
			hintSprite.setVisible(false);
		} else {
			if ((mapLayer.zOrder == 4) || (mapLayer.zOrder == 5)) {
				return;
			}
			ImageSprite sprite = new ImageSprite(str, bitmapTexture);
			sprite.applyParams(mapLayer);
			buttonLayer.addActor(sprite);
		}
	}

	@Override
	public final void addSprite(Sprite sprite) {
		// button_XIAC registers this scene as both downListener and releaseListener and
		// button_tiao only as downListener; both are resized to a quarter screen wide by full
		// height as touch zones.
		if (sprite.imageName.contains("button_")) {
			StateButton stateButton = new StateButton(sprite.imageName, this);
			stateButton.applyInfo(sprite);
			if (stateButton.getName().equals("button_XIAC")) {
				stateButton.downListener = this;
				stateButton.releaseListener = this;
				stateButton.setSize((int) GameConfig.designWidth / 4,
						(int) GameConfig.designHeight);
				buttonLayer.addActor(stateButton);
			} else if (stateButton.getName().equals("button_tiao")) {
				stateButton.downListener = this;
				stateButton.setSize((int) GameConfig.designWidth / 4,
						(int) GameConfig.designHeight);
				buttonLayer.addActor(stateButton);
			} else if (stateButton.getName().equals("button_enter")) {
				// enterButton is kept so update can show it when the run ends or fails.
				enterButton = stateButton;
				enterButton.pressListener = this;
				buttonLayer.addActor(enterButton);
				enterButton.setVisible(false);
			} else {
				stateButton.pressListener = this;
				buttonLayer.addActor(stateButton);
			}
		} else {
			AnimSprite animSprite = new AnimSprite(sprite.imageName, this);
			animSprite.applyInfo(sprite);
			animSprite.useAbsolutePosition();
			this.buttonLayer.addActor(animSprite);
			// Both hand sprites are kept, with frame delay 4, hidden until update shows them as
			// hints.
			if (animSprite.getName().equals("shouzhi_you")) {
				rightHand = animSprite;
				rightHand.setDelay(0, 4);
				rightHand.setVisible(false);
			}
			if (animSprite.getName().equals("shouzhi_zuo")) {
				leftHand = animSprite;
				leftHand.setDelay(0, 4);
				leftHand.setVisible(false);
			}
		}
	}

	@Override
	public final boolean onKey(int keyCode, KeyEvent event) {
		boolean handled;
		// A first back press (repeat count 0) releases this scene and returns to the menu, never
		// the shop; held repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			GameEngine.getInstance().getScene()
					.release(GameEngine.getInstance().getGL());
			GameEngine.getInstance().setScene(
					new MenuScreen().buildScreen());
			handled = true;
		} else {
			handled = super.onKey(keyCode, event);
		}
		return handled;
	}

	@Override
	public final void onEventRelease(InputEvent event) {
		// Both layers resume only when the released button is the one its pending hint asked for.
		// Animations 11 or 82 become 71, 71 or 81 become 72, and any other stays unchanged.
		if (event.getName().equals("button_tiao")) {
			if (this.tiaoPending) {
				this.tiaoPending = false;
				this.roleLayer.setPaused(false);
				this.backLayer.setPaused(false);
				this.rightHand.setVisible(false);
			}
			if ((this.role.animation == 11) || (this.role.animation == 82)) {
				this.role.setAnimation(71);
			} else if ((this.role.animation == 71) || (this.role.animation == 81)) {
				this.role.setAnimation(72);
			}
		} else if (event.getName().equals("button_XIAC")) {
			if (this.xiaPending) {
				this.xiaPending = false;
				this.roleLayer.setPaused(false);
				this.backLayer.setPaused(false);
				this.leftHand.setVisible(false);
			}
			// role.stopped stays set until onCancel for button_XIAC clears it.
			this.role.stopped = true;
		}
	}

	@Override
	public final void onCancel(InputEvent event) {
		if (event.getName().equals("button_XIAC")) {
			this.role.stopped = false;
		}
	}

	@Override
	public final String[] getSpriteNames() {
		return new String[] { "role_1", "role_pkmotuoc", "effcet_1",
				"effcet_2", "effcet_3", "effcet_4", "effcet_5", "effcet_6",
				"shijdjs", "effect_baozhaguai32wu", "effect_baozhaguaiwu",
				"effect_daodangongjixiant", "effect_feidandd",
				"effect_jiancijinc" };
	}

	/**
	 * Hero x beyond which the camera starts following; e.g. designWidth 800 gives 210.
	 */
	public static final float halfScreenOffset = GameConfig.designWidth / 2.0F - 190.0F;

	public LayerGroup backLayer;
	public LayerGroup roleLayer;
	public LayerGroup buttonLayer;
	public LayerGroup effectLayer;
	public StateButton enterButton;
	public CloudSprite[] bgSprites;
	public Hero role;
	public GuideMap guideMap;
	public EffectActor[] effect1;
	public EffectActor[] effect3;
	public EffectActor[] effect2;
	public EffectActor[] effect6;
	public EffectActor[] baozhaguai32;
	public EffectActor[] baozhaguai;
	public EffectActor[] daodangongjixiant;
	public EffectActor[] feidandd;
	public EffectActor[] jiancijinc;
	public EffectActor effect4;
	public ImageSprite hintSprite;
	public AnimSprite leftHand;
	public AnimSprite rightHand;
	private boolean giftScheduled = false;
	private boolean tiaoPending = false;
	private boolean xiaPending = false;
	private boolean stage2Done = false;
	private boolean stage3Done = false;
	private boolean stage4Done = false;
	private boolean stage5Done = false;
	/**
	 * Stage 0, 2, 3 or 6, raised in update by hero x and added to the base speed.
	 */
	public int stage = 0;

	// Shows the first hidden effect from the pool, rewound to its start.
	public static EffectActor acquireEffect(
			EffectActor[] effects) {
		// Null slots and visible ones are skipped; when every slot is in use the caller gets null.
		for (int i = 0; i < effects.length; i++) {
			if ((effects[i] == null)
					|| (effects[i].isVisible())) {
				continue;
			}
			effects[i].setVisible(true);
			effects[i].frame = -1;
			return effects[i];
		}
		return null;

	}

}
