/*
 * Runs the play screen of a side-scrolling runner. createScene builds four layer groups and loads
 * the "game" map, which calls back addMapLayer and addSprite to create HUD images, buttons and the
 * three revive trackers; it then adds the stage controller, the player, pooled hazards and digit
 * labels. Each update moves the player and camera, adds to a static distance that drives
 * speedLevel and missile spawns, and hands falls or lagging behind to checkRoundEnd, which opens a
 * four-second revive window. Item buttons spend stock kept in GamePrefs, or pause and open a gift
 * dialog when the stock is empty.
 */
package game.stage;

import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import cn.ellero.runner.R;

import game.ActionSprite;
import game.CloudSprite;
import game.DelayedTask;
import game.GamePrefs;
import game.ScrollingTree;
import game.Textures;
import game.event.GiftPackDialog;
import game.menu.PauseScreen;
import game.menu.ReplayScreen;

import java.util.Random;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.AnimSprite;
import jjx.game.commn.DigitSprite;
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
import jjx.game.widget.DragSprite;
import jjx.game.widget.StateButton;
import app.game2d.BitmapTexture;
import app.game2d.Camera;
import app.game2d.GameConfig;
import app.game2d.GameEngine;
import app.game2d.LayerGroup;
import app.game2d.Scene;

public final class GameScreen extends MapScene implements EventListener, EventReleaseListener, CancelListener {
	/**
	 * Static, and written by addScore, so createScene must create it before any score is added, or
	 * setValue is called on null.
	 */
	public static DigitSprite scoreLabel;
	public static DigitSprite distanceLabel;
	/**
	 * Static, so it carries over between scenes; only resetScore sets it back to zero, and
	 * createScene shows whatever value it holds.
	 */
	private static int score = 0;
	private static int distance = 0;
	/**
	 * Left-hand x the player must pass before the camera starts advancing; for a design width of
	 * 800 this is 210.
	 */
	public static final float roleStartX = GameConfig.designWidth / 2 - 190;
	/**
	 * createScene releases every entry's GL texture and nulls the slot before the scene is
	 * rebuilt.
	 */
	public static BitmapTexture[] textureCache = new BitmapTexture[4];
	public LayerGroup topLayer;
	public LayerGroup bottomLayer;
	public LayerGroup midLayer;
	public LayerGroup effectLayer;
	public Player player;
	public StageScene levelController;
	/**
	 * Fixed-size pools created in createScene; a hidden entry counts as free for acquireEffect, so
	 * a pool's length caps how many of that hazard can be on screen at once.
	 */
	public Hazard[] effect1Pool;
	public Hazard[] effect3Pool;
	public Hazard[] effect2Pool;
	public Hazard[] baozhaguai32Pool;
	public Hazard[] baozhaguaiPool;
	public Hazard[] daodangongjiPool;
	public Hazard[] feidanPool;
	public Hazard[] jiancijinPool;
	public CollisionZone feidanEffect;
	public Hazard[] effect6Pool;
	public ActionSprite shijdjsPanel;
	/**
	 * Changed only through setPaused, which also pauses midLayer and bottomLayer; while true,
	 * update skips all movement and distance counting.
	 */
	public boolean paused;
	public DigitSprite sprintCountLabel;
	public DigitSprite bigCountLabel;
	public DigitSprite shieldCountLabel;
	public DigitSprite suckInCountLabel;
	public AnimSprite jinan04Button;
	public AnimSprite jinan01Button;
	public AnimSprite jinan03Button;
	public AnimSprite jinan02Button;
	/**
	 * Ranges from 0 to 5, recomputed from distance in update and added to the base camera and
	 * player speed of 7.
	 */
	public int speedLevel = 0;
	public StateButton ztButton;
	public StateButton xiacButton;
	public StateButton tiaoButton;
	/**
	 * Revive offers shown by checkRoundEnd (left and right) or at start-up (main); update reads
	 * the main one's visibility when the four-second window runs out.
	 */
	private DragSprite mainTracker;
	private DragSprite leftTracker;
	private DragSprite rightTracker;
	public ImageSprite progressBar3;
	public ImageSprite progressBar;
	public ImageSprite countdownBar3;
	public ImageSprite countdownBar4;
	/**
	 * Set by showPauseDialog; while the revive window is open and this is true, update returns
	 * before counting down or moving.
	 */
	public boolean exiting = false;
	public boolean gameOver = false;
	public CloudSprite[] backgroundSprites;
	/**
	 * Pixels the camera drifts right per frame once gameOver is set.
	 */
	public int scrollStep = 4;
	private boolean stunned = false;
	private long stunStartTime;
	/**
	 * Counts frames so distance, speedLevel and missile spawns are updated on every eleventh
	 * frame: it goes up to 11, passes the check against 10 and goes back to 0.
	 */
	int frameCounter = 0;
	public ScrollingTree cloud;
	private BitmapTexture bgTextureA;
	private BitmapTexture bgTextureB;
	/**
	 * Stage index from 0 to 2, chosen at random in createScene and cycled 0, 1, 2, 0 each time the
	 * player runs past the end of the map.
	 */
	public int currentStage;
	/**
	 * Time of the last missile spawn, set in createScene so the first spawn waits at least 10
	 * seconds.
	 */
	public long lastSpawnTime;

	/**
	 * Spends one stored sprint. The player is switched to animation 12 and the label updated only
	 * when GamePrefs accepts the lowered count; false (zero stock or a failed save) makes onEvent
	 * open the gift dialog instead.
	 */
	private boolean useSprint() {
		GamePrefs.getInstance();
		int count = GamePrefs.getNumSprint();
		if (count > 0) {
			GamePrefs.getInstance();
			count -= 1;
			if (GamePrefs.setNumSprint(count)) {
				player.setAnimation(12);
				sprintCountLabel.setValue(count);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same spend pattern for the size item: it sets bouncing and stamps bounceStart with the
	 * current time, then plays its sound.
	 */
	private boolean useBig() {
		GamePrefs.getInstance();
		int count = GamePrefs.getNumBig();
		if (count > 0) {
			GamePrefs.getInstance();
			count -= 1;
			if (GamePrefs.setNumBig(count)) {
				player.bouncing = true;
				player.bounceStart = System.currentTimeMillis();
				bigCountLabel.setValue(count);
				SoundManager.getInstance().playSound(SoundManager.bigSound, 0);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same spend pattern for the shield: it sets the player's enhanced state.
	 */
	private boolean useShield() {
		GamePrefs.getInstance();
		int count = GamePrefs.getNumShield();
		if (count > 0) {
			GamePrefs.getInstance();
			count -= 1;
			if (GamePrefs.setNumShield(count)) {
				player.setEnhanced(true);
				shieldCountLabel.setValue(count);
				SoundManager.getInstance()
						.playSound(SoundManager.shieldSound, 0);
				return true;
			}
		}
		return false;
	}

	/**
	 * Hands out the first pooled hazard that is not visible, makes it visible and resets its frame
	 * to -1. Returns null when every slot is busy, so callers must check the result.
	 */
	public static Hazard acquireEffect(Hazard[] pool) {
		for (int index = 0; index < pool.length; index++) {
			// Null slots are skipped, so a pool that initEffects has not filled yields null
			// instead of failing.
			if (pool[index] != null && !pool[index].isVisible()) {
				pool[index].setVisible(true);
				pool[index].frame = -1;
				return pool[index];
			}
		}
		return null;
	}

	/**
	 * Updates the label in the same call, so scoreLabel must exist first.
	 */
	public static void addScore(int delta) {
		score += delta;
		scoreLabel.setValue(score);
	}

	/**
	 * Fills every slot of the pool with a new hazard of the given sprite name on effectLayer, then
	 * hides it so acquireEffect sees it as free.
	 */
	private void initEffects(Hazard[] pool, String name) {
		for (int index = 0; index < pool.length; index++) {
			pool[index] = new Hazard(name, this);
			this.effectLayer.add(pool[index]);
			pool[index].setVisible(false);
		}
	}

	/**
	 * Builds the backdrop for a stage from two asset images. Stage 0 uses the plain names, any
	 * other stage appends "-index", so stage 2 loads "beijin1-2.png" and "zhongjinguanmu2-2.png".
	 * Each image is drawn by two sprites, one at x 0 and one at designWidth, the far layer at
	 * parallax 0.9 and the strip at y 237 at 0.6. Any exception, such as a missing asset, is
	 * printed and the steps after it are skipped.
	 */
	private void loadLevel(int stageIndex) {
		// The previous stage's background sprites were dropped by removeAllChildren; free their textures.
		if (bgTextureA != null) {
			bgTextureA.release(GameEngine.getInstance().getGL());
		}
		if (bgTextureB != null) {
			bgTextureB.release(GameEngine.getInstance().getGL());
		}
		String nameA = "beijin1";
		String nameB = "zhongjinguanmu2";
		if (stageIndex > 0) {
			nameA = "beijin1-" + stageIndex;
			nameB = "zhongjinguanmu2-" + stageIndex;
		}
		String fileA = nameA + ".png";
		String fileB = nameB + ".png";

		try {
			bgTextureA = new BitmapTexture(BitmapFactory
					.decodeStream(GameEngine.getInstance().getActivity()
							.getAssets().open(fileA)));
			bgTextureB = new BitmapTexture(BitmapFactory
					.decodeStream(GameEngine.getInstance().getActivity()
							.getAssets().open(fileB)));
			// Nearest filtering with repeat wrapping on both axes is set on each texture before
			// the sprites that draw it are built.
			bgTextureA.setParams(GL10.GL_NEAREST, GL10.GL_NEAREST, GL10.GL_REPEAT, GL10.GL_REPEAT);
			bgTextureB.setParams(GL10.GL_NEAREST, GL10.GL_NEAREST, GL10.GL_REPEAT, GL10.GL_REPEAT);

			backgroundSprites[0] = new CloudSprite(nameA, bgTextureA);
			backgroundSprites[0].setX(0);
			backgroundSprites[0].setY(0);
			backgroundSprites[0].setParallax(0.9f);
			this.bottomLayer.add(backgroundSprites[0]);

			backgroundSprites[1] = new CloudSprite(nameA, bgTextureA);
			backgroundSprites[1].setX(GameConfig.designWidth);
			backgroundSprites[1].setY(0);
			backgroundSprites[1].setParallax(0.9f);
			this.bottomLayer.add(backgroundSprites[1]);

			backgroundSprites[2] = new CloudSprite(nameB, bgTextureB);
			backgroundSprites[2].setX(0);
			backgroundSprites[2].setY(237.0f);
			backgroundSprites[2].setParallax(0.6f);
			this.bottomLayer.add(backgroundSprites[2]);

			backgroundSprites[3] = new CloudSprite(nameB, bgTextureB);
			backgroundSprites[3].setX(GameConfig.designWidth);
			backgroundSprites[3].setY(237.0f);
			backgroundSprites[3].setParallax(0.6f);
			this.bottomLayer.add(backgroundSprites[3]);

			this.bottomLayer.setLayerScroll(0.0f);
			// setLayerScroll records nothing; each background sprite scrolls by its own parallax.
			this.bottomLayer.setLayerScroll(0, 1.0f, 0.05f);

			// One cloud is placed at a random height between 0 and 40 and a random x across the
			// screen width, scrolling at parallax 0.8; its texture comes from Textures, so
			// Textures.loadTextures must have run.
			cloud = new ScrollingTree("cloud.png", Textures.cloudTex);
			cloud.setY(GameUtil.randomInt(0, 40));
			cloud.setX(GameUtil.randomInt(0, (int) GameConfig.designWidth));
			cloud.setParallax(0.8f);
			this.bottomLayer.add(cloud);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Launches one or two missile hazards at the horizontal centre of the design width, unless the
	 * player is chasing. Each is reset after being taken from the pool, and the warning sound
	 * plays even when no slot was free.
	 */
	private void spawnDaoDang(int row) {
		if (player.chasing) {
			return;
		} else {
			Hazard eff = acquireEffect(daodangongjiPool);
			if (eff != null) {
				eff.reset();
				eff.setX(GameConfig.designWidth / 2);
				eff.setY(360.0f);
			}
			// Only a row above 1 spawns the second, higher missile and lowers the first one to
			// 350; with no free slot for the first there is none for the second either.
			if (row > 1 && eff != null) {
				eff.setY(350.0f);
				Hazard eff2 = acquireEffect(daodangongjiPool);
				if (eff2 != null) {
					eff2.xOffset = 300;
					eff2.reset();
					eff2.setX(GameConfig.designWidth / 2);
					eff2.setY(140.0f);
				}
			}
			SoundManager.getInstance().playSound(SoundManager.yujinSound, 0);
		}
	}

	public static int getScore() {
		return score;
	}

	public static int getDistance() {
		return distance;
	}

	/**
	 * Zeroes both statics without touching the labels; the new values appear when createScene next
	 * builds them.
	 */
	public static void resetScore() {
		distance = 0;
		score = 0;
	}

	/**
	 * Shows both progress bars and starts the four-second revive window that update counts down.
	 */
	private void startStun() {
		progressBar3.setVisible(true);
		progressBar.setVisible(true);
		stunStartTime = System.currentTimeMillis();
		stunned = true;
	}

	/**
	 * Same spend pattern for the suck-in item: it sets the player's invincible flag and stamps
	 * invincibleStart.
	 */
	private boolean useSuckIn() {
		GamePrefs.getInstance();
		int count = GamePrefs.getNumSuckIn();
		if (count > 0) {
			GamePrefs.getInstance();
			count -= 1;
			if (GamePrefs.setNumSuckIn(count)) {
				player.invincible = true;
				player.invincibleStart = System.currentTimeMillis();
				SoundManager.getInstance().playSound(SoundManager.suckinSound,
						0);
				suckInCountLabel.setValue(count);
				return true;
			}
		}
		return false;
	}

	@Override
	public final void update() {
		if (this.gameOver) {
			// After game over the camera keeps drifting right by scrollStep each frame, while the
			// player is hidden.
			Camera.getInstance().setTargetX(Camera.getInstance().getX());
			Camera.getInstance().setX(Camera.getInstance().getX() + this.scrollStep);
			return;
		}
		// Runs whether or not the screen is paused; checkRoundEnd pauses the game, so during a
		// revive window only this countdown runs each frame.
		if (stunned) {
			if (exiting) {
				return;
			} else {
				// The revive offers expire after four seconds
				long elapsed = System.currentTimeMillis() - stunStartTime;
				if (elapsed > 4000) {
					// Read before the trackers are hidden below, because hiding them changes
					// isVisible. A main offer that is no longer visible when time runs out counts as
					// lost and brings up the replay screen.
					boolean lost = !mainTracker.isVisible();

					mainTracker.setVisible(false);
					leftTracker.setVisible(false);
					rightTracker.setVisible(false);
					progressBar3.setVisible(false);
					progressBar.setVisible(false);
					stunned = false;
					// checkRoundEnd hides the main tracker, so a window it opened always ends on
					// the replay screen. The start-up window leaves the main tracker visible, so
					// its timeout just removes the offer.
					if (lost) {
						topLayer.add(new ReplayScreen(this));
					}
				} else {
					// The bar loses 37 of its 148 width per whole second, so at 2500 ms it is 148
					// - 2 * 37 = 74, and at exactly 4000 ms it is 0.
					progressBar
							.setSrcWidth(148 - ((elapsed / 1000) * 37));
				}
			}
		}
		if (!paused) {
			float speed = 7.0f;
			// The camera target is pinned to the camera's current x each frame, so the camera
			// moves only through the setX calls below.
			Camera.getInstance().setTargetX(Camera.getInstance().getX());
			// Within 300 of the camera's left edge the player is pushed faster, 12 + speedLevel or
			// 19 + speedLevel when chasing, so the player pulls ahead of the camera again. Behind
			// roleStartX the step is left unchanged.
			if (player.getX() < (Camera.getInstance().getX() + 300.0f)) {
				if (player.getX() < roleStartX) {
					player.pushValue();
				} else {
					if (player.chasing) {
						speed = 14.0f;
					}
					speed += 5.0f;
					speed += speedLevel;
					player.setScale(speed);
				}
			} else {
				if (player.chasing) {
					speed = 14.0f;
				} else {
					speed = 7.0f + speedLevel;
				}
				player.setScale(speed);
			}
			// The camera advances only once the player has passed roleStartX, by 7 + speedLevel
			// per frame (10 at speedLevel 3) or by 14 while chasing.
			if (player.getX() > roleStartX) {
				if (!player.chasing) {
					speed = 7.0f + speedLevel;
				} else {
					speed = 14.0f;
				}
				Camera.getInstance().setX(Camera.getInstance().getX() + speed);
			}

			// The camera's right edge never goes past the map width.
			if (Camera.getInstance().getX() + GameConfig.designWidth > levelController.mapWidth) {
				Camera.getInstance().setX(levelController.mapWidth - GameConfig.designWidth);
			}
			// The round ends when the camera's left edge is more than 50 past the player or the
			// player has fallen 50 below the screen. checkRoundEnd pauses the game, so this
			// triggers once per fall.
			if (Camera.getInstance().getX() > player.getX() + 50 || player.getY() > GameConfig.designHeight + 50) {
				checkRoundEnd();
			}

			// Past the end of the map: restart at the left with the next stage
			if (player.getX() > levelController.mapWidth) {
				Camera.getInstance().reset();
				levelController.reloadRequested = true;
				player.setX(0);
				player.setY(408.0f);
				// The old backgrounds are removed before loadLevel builds the next stage's set.
				// reloadRequested is left for levelController to act on. A stage value outside 0
				// to 2 is left unchanged by the switch.
				this.bottomLayer.removeAllChildren(false);
				switch (currentStage) {
				case 0:
					currentStage = 1;
					break;
				case 1:
					currentStage = 2;
					break;
				case 2:
					currentStage = 0;
					break;
				}
				loadLevel(currentStage);
			}
			frameCounter++;
			if (frameCounter > 10) {
				frameCounter = 0;
				// The compound assignment truncates the float sum back to an int: a player x of
				// 3500 adds 3.5, so a distance of 100 becomes 103.
				distance += player.getX() / 1000;
				// The ladder is re-evaluated every eleventh frame, so a distance of 4500 gives
				// speedLevel 3. Only the 10001 to 15000 band also calls player.setDelay.
				if (speedLevel < 6) {
					if (distance > 15000) {
						speedLevel = 5;
					} else if (distance > 10000) {
						speedLevel = 4;
						player.setDelay(0,1);
					} else if (distance > 4000) {
						speedLevel = 3;
					} else if (distance > 2000) {
						speedLevel = 2;
					} else if (distance > 500) {
						speedLevel = 1;
					} else {
						speedLevel = 0;
					}
				}
				// Past a distance of 8000, a spawn happens at most every 10 seconds; only past
				// 15000 is the row random, which allows a two-missile spawn.
				if (distance > 8000 && System.currentTimeMillis() - lastSpawnTime > 10000) {
					levelController.startCooldown();
					lastSpawnTime = System.currentTimeMillis();
					if (distance > 15000) {
						this.spawnDaoDang(GameUtil.randomInt(0, 2));
					} else {
						this.spawnDaoDang(0);
					}
				}
				distanceLabel.setValue(distance);
			}
		}
	}

	@Override
	public final void onInit(GL10 gl) {
		super.onInit(gl);
		this.bottomLayer.removeAllChildren(false);
	}

	@Override
	public final void onEvent(InputEvent event) {
		if (event.getName().equals("button_zt")) {
			showPauseDialog();
		} else if (event.getName().equals("button_jinan04")
				&& !player.enhanced) {
			if (!useShield()) {
				setButtonsEnabled(false);
				// pendingItem tells the gift dialog which item was wanted. The values match
				// useItem: 1 is the ticket, 2 the shield, 3 the bomb and 4 the medal.
				shijdjsPanel.pendingItem = 4;
				setPaused(true);
				topLayer.add(new GiftPackDialog(this));
			}
		} else if (event.getName().equals("button_jinan03")
				&& (!player.invincible) && (!player.chasing)) {
			if (!useSuckIn()) {
				setButtonsEnabled(false);
				shijdjsPanel.pendingItem = 1;
				setPaused(true);
				topLayer.add(new GiftPackDialog(this));
			}
		} else if (event.getName().equals("button_jinan02")
				&& (!player.bouncing)) {
			if (!useBig()) {
				setButtonsEnabled(false);
				shijdjsPanel.pendingItem = 3;
				setPaused(true);
				topLayer.add(new GiftPackDialog(this));
			}
		} else if (event.getName().equals("button_jinan01")
				&& (!player.chasing)) {
			if (!useSprint()) {
				setButtonsEnabled(false);
				shijdjsPanel.pendingItem = 2;
				setPaused(true);
				topLayer.add(new GiftPackDialog(this));
			}
		} else if (event.getName().equals("zuihouchongcid3s")) {
			// The start-sprint offer ends the revive window without unpausing, since it is shown
			// from createScene before any pause.
			GamePrefs.getInstance();
			int count = GamePrefs.getNumStartSprint();
			if (count > 0) {
				GamePrefs.getInstance();
				count -= 1;
				if (GamePrefs.setNumStartSprint(count)) {
					this.mainTracker.setVisible(false);
					this.progressBar3.setVisible(false);
					this.progressBar.setVisible(false);
					this.stunned = false;
					player.introPending = true;
					player.setAnimation(12);
				}
			}
		} else if (event.getName().equals("zuihouchongci43ds")) {
			// The continue offer hides both round-end trackers and puts the player back through
			// resetPlayer, which also shows the buttons and unpauses.
			GamePrefs.getInstance();
			int count = GamePrefs.getNumContine();
			if (count > 0) {
				GamePrefs.getInstance();
				count -= 1;
				if (GamePrefs.setNumContine(count)) {
					this.leftTracker.setVisible(false);
					this.rightTracker.setVisible(false);
					this.progressBar3.setVisible(false);
					this.progressBar.setVisible(false);
					this.stunned = false;
					resetPlayer();
				}
			}
		} else if (event.getName().equals("zuihouchongci41ds")) {
			// The over-sprint offer starts bonusMode at the camera's left edge with the countdown
			// bars and both move buttons shown. The item buttons and pause button stay hidden, and
			// the shield is removed.
			GamePrefs.getInstance();
			int count = GamePrefs.getNumOverSprint();
			if (count > 0) {
				GamePrefs.getInstance();
				count -= 1;
				if (GamePrefs.setNumOverSprint(count)) {
					this.rightTracker.setVisible(false);
					this.leftTracker.setVisible(false);
					this.progressBar3.setVisible(false);
					this.progressBar.setVisible(false);
					this.stunned = false;
					player.bonusMode = true;
					this.countdownBar3.setVisible(true);
					this.countdownBar4.setVisible(true);
					this.xiacButton.setVisible(true);
					this.tiaoButton.setVisible(true);
					player.setY(100.0f);
					player.setX(Camera.getInstance().getX());
					setPaused(false);
					player.setAnimation(12);
					player.setEnhanced(false);
				}
			}
		}
	}

	@Override
	public final void addMapLayer(MapLayer ml) {
		try {
			BitmapTexture texture = this.layerBitmaps.get(ml.layerName);
			String name = ml.layerName;
			if (ml.layerName.equals("biaoxian.png")) {
				ImageSprite is = new ImageSprite(name, texture);
				is.applyParams(ml);
				this.topLayer.add(is);
			} else if (ml.layerName.equals("juli.png")) {
				ImageSprite is = new ImageSprite(name, texture);
				is.applyParams(ml);
				this.topLayer.add(is);
			} else if (ml.layerName.equals("zuihouchongcid3s.png")) {
				// The three revive trackers start hidden and report taps back to this screen.
				// checkRoundEnd places the left and right ones relative to this one.
				this.mainTracker = new DragSprite(texture);
				this.mainTracker.setName("zuihouchongcid3s");
				this.mainTracker.setX(ml.scrollX);
				this.mainTracker.setY(ml.scrollY);
				this.mainTracker.tapListener = this;
				this.topLayer.add(this.mainTracker);
				this.mainTracker.setVisible(false);
			} else if (ml.layerName.equals("zuihouchongci43ds.png")) {
				this.leftTracker = new DragSprite(texture);
				this.leftTracker.setName("zuihouchongci43ds");
				this.leftTracker.setX(ml.scrollX);
				this.leftTracker.setY(ml.scrollY);
				this.leftTracker.tapListener = this;
				this.topLayer.add(this.leftTracker);
				this.leftTracker.setVisible(false);
			} else if (ml.layerName.equals("zuihouchongci41ds.png")) {
				this.rightTracker = new DragSprite(texture);
				this.rightTracker.setName("zuihouchongci41ds");
				this.rightTracker.setX(ml.scrollX);
				this.rightTracker.setY(ml.scrollY);
				this.rightTracker.tapListener = this;
				this.topLayer.add(this.rightTracker);
				this.rightTracker.setVisible(false);
			} else if (ml.layerName.equals("jindutttt3t.png")) {
				this.progressBar3 = new ImageSprite(name, texture);
				this.progressBar3.applyParams(ml);
				this.topLayer.add(this.progressBar3);
				this.progressBar3.setVisible(false);
			} else if (ml.layerName.equals("jinduttttt.png")) {
				this.progressBar = new ImageSprite(name, texture);
				this.progressBar.applyParams(ml);
				this.topLayer.add(this.progressBar);
				this.progressBar.setVisible(false);
			} else if (ml.layerName.equals("chongcidaojishidj3.png")) {
				this.countdownBar3 = new ImageSprite(name, texture);
				this.countdownBar3.applyParams(ml);
				this.topLayer.add(this.countdownBar3);
				this.countdownBar3.setVisible(false);
			} else if (ml.layerName.equals("chongcidaojishi4dj3.png")) {
				this.countdownBar4 = new ImageSprite(name, texture);
				this.countdownBar4.applyParams(ml);
				this.topLayer.add(this.countdownBar4);
				this.countdownBar4.setVisible(false);
			} else {
				ImageSprite is = new ImageSprite(name, texture);
				is.applyParams(ml);
				this.topLayer.add(is);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void addSprite(Sprite info) {
		if (info.imageName.contains("button_")) {
			StateButton button = new StateButton(info.imageName, this);
			button.applyInfo(info);
			if (button.getName().equals("button_XIAC")) {
				button.downListener = this;
				button.releaseListener = this;
				button.setSize((int) GameConfig.designWidth / 4,
						(int) GameConfig.designHeight);
				xiacButton = button;
			} else if (button.getName().equals("button_tiao")) {
				button.downListener = this;
				button.setSize((int) GameConfig.designWidth / 4,
						(int) GameConfig.designHeight);
				tiaoButton = button;
			} else if (button.getName().equals("button_jinan04")) {
				button.pressListener = this;
				jinan04Button = button;
			} else if (button.getName().equals("button_jinan03")) {
				button.pressListener = this;
				jinan03Button = button;
			} else if (button.getName().equals("button_jinan02")) {
				button.pressListener = this;
				jinan02Button = button;
			} else if (button.getName().equals("button_jinan01")) {
				button.pressListener = this;
				jinan01Button = button;
			} else {
				button.pressListener = this;
			}
			if (button.getName().equals("button_zt")) {
				ztButton = button;
			}
			this.topLayer.add(button);
		} else if (info.imageName.equals("shijdjs")) {
			shijdjsPanel = new ActionSprite(info.imageName, this);
			shijdjsPanel.applyInfo(info);
			shijdjsPanel.useAbsolutePosition();
			shijdjsPanel.reset();
			this.topLayer.add(shijdjsPanel);
			shijdjsPanel.setVisible(false);
		} else {
			AnimSprite animSprite = new AnimSprite(info.imageName, this);
			animSprite.applyInfo(info);
			animSprite.reset();
			this.topLayer.add(animSprite);
		}
	}

	/**
	 * Called with the pendingItem stored by onEvent, which is cleared here first. Unknown types do
	 * nothing.
	 */
	public final void useItem(short itemType) {
		shijdjsPanel.pendingItem = 0;
		// Each branch goes through the same spend method as the buttons, so it does nothing if the
		// stock is still zero.
		switch (itemType) {
		case 1:
			useSuckIn();
			break;
		case 2:
			useSprint();
			break;
		case 3:
			useBig();
			break;
		case 4:
			useShield();
		}
	}

	public final void setButtonsEnabled(boolean enabled) {
		// Disabling always applies. Enabling is skipped when jinan01 is already visible, which
		// prevents the buttons and labels from being re-enabled twice.
		if (!jinan01Button.isVisible() || !enabled) {
			this.shieldCountLabel.setVisible(enabled);
			this.suckInCountLabel.setVisible(enabled);
			this.sprintCountLabel.setVisible(enabled);
			this.bigCountLabel.setVisible(enabled);
			jinan01Button.setVisible(enabled);
			jinan02Button.setVisible(enabled);
			jinan03Button.setVisible(enabled);
			jinan04Button.setVisible(enabled);
		}
	}

	@Override
	public final boolean onKey(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0) && !player.bonusMode) {
			showPauseDialog();
		}
		return true;
	}

	/**
	 * Builds the whole play scene. The shared static textures are released first. The map must be
	 * loaded after the four layer groups exist, because addMapLayer and addSprite add to topLayer,
	 * and before the start-sprint check, which needs mainTracker. loadLevel runs last, after
	 * Textures.loadTextures.
	 */
	public final Scene createScene() {
		this.setName("gaming");
		for (int index = 0; index < textureCache.length; index++) {
			if (textureCache[index] != null) {
				textureCache[index].release(GameEngine.getInstance().getGL());
			}
			textureCache[index] = null;
		}
		for (int index = 0; index < StageScene.platformImages.length; index++) {
			if (StageScene.platformImages[index] != null) {
				StageScene.platformImages[index].release(GameEngine
						.getInstance().getGL());
			}
			StageScene.platformImages[index] = null;
		}
		for (int index = 0; index < StageScene.honglvdImages.length; index++) {
			if (StageScene.honglvdImages[index] != null) {
				StageScene.honglvdImages[index].release(GameEngine
						.getInstance().getGL());
			}
			StageScene.honglvdImages[index] = null;
		}

		// Pick a random starting stage out of the three
		int n = 3;
		int r = 1;
		int[] list = new int[n];
		for (int i = 0; i < n; i++) {
			list[i] = i;
		}
		int[] response = new int[r];
		Random rand = new Random();
		for (int j = 0; j < response.length; j++) {
			// With r of 1 the loop runs once: curLen is 3 and list is still 0, 1, 2, so the stage
			// equals the index. A nextInt of -7 gives -7 % 3 = -1, whose absolute value gives
			// stage 1.
			int curLen = n--;
			int rIndex = Math.abs(rand.nextInt() % curLen);
			response[j] = list[rIndex];
			list[rIndex] = list[curLen - 1];
		}
		currentStage = response[0];
		Textures.loadTextures();
		Camera.getInstance().reset();
		this.topLayer = new LayerGroup();
		this.bottomLayer = new LayerGroup();
		this.midLayer = new LayerGroup();
		this.effectLayer = new LayerGroup();
		Scene scene = new Scene();
		backgroundSprites = new CloudSprite[4];
		MapLoader.loadMap("game", this);
		scene.add(this);
		addLayer(this.bottomLayer);
		addLayer(this.midLayer);
		addLayer(this.effectLayer);
		addLayer(this.topLayer);
		setKeyAttached(true);
		this.topLayer.setAttached(true);
		SoundManager.getInstance().playMusic(R.raw.backgroud);
		levelController = new StageScene(this);
		midLayer.add(levelController);
		GamePrefs.getInstance();
		// The motorbike role is used only when the stored car is 1 and driving is on; every other
		// case uses role_1.
		if (GamePrefs.getCar() == 1) {
			GamePrefs.getInstance();
			if (GamePrefs.isDriving()) {
				player = new Player("role_pkmotuoc", this);
			} else {
				player = new Player("role_1", this);
			}
		} else {
			player = new Player("role_1", this);
		}
		midLayer.add(player);
		this.lastSpawnTime = System.currentTimeMillis();
		this.effect1Pool = new Hazard[5];
		this.effect3Pool = new Hazard[1];
		this.effect2Pool = new Hazard[1];
		this.effect6Pool = new Hazard[2];
		this.baozhaguai32Pool = new Hazard[2];
		this.baozhaguaiPool = new Hazard[2];
		this.daodangongjiPool = new Hazard[2];
		this.feidanPool = new Hazard[3];
		this.jiancijinPool = new Hazard[2];
		this.feidanEffect = new CollisionZone("effect_feidandd", this);
		initEffects(this.effect1Pool, "effcet_1");
		initEffects(this.effect3Pool, "effcet_3");
		initEffects(this.effect2Pool, "effcet_2");
		initEffects(this.effect6Pool, "effcet_6");
		initEffects(this.baozhaguai32Pool, "effect_baozhaguai32wu");
		initEffects(this.baozhaguaiPool, "effect_baozhaguaiwu");
		initEffects(this.daodangongjiPool, "effect_daodangongjixiant");
		initEffects(this.feidanPool, "effect_feidandd");
		initEffects(this.jiancijinPool, "effect_jiancijinc");
		// All six labels share one digit texture. Score and distance sit at y 24, and the four
		// item counts sit at y 437, 100 apart from x 287.
		scoreLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
		scoreLabel.setValue(score);
		scoreLabel.setX(153);
		scoreLabel.setY(24);
		scoreLabel.resetGap();
		this.topLayer.add(scoreLabel);

		distanceLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
		distanceLabel.setValue(distance);
		distanceLabel.setX(460);
		distanceLabel.setY(24);
		distanceLabel.resetGap();
		this.topLayer.add(distanceLabel);
		suckInCountLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
		suckInCountLabel.setValue(GamePrefs.getInstance().getNumSuckIn());
		suckInCountLabel.setX(287);
		suckInCountLabel.setY(437);
		suckInCountLabel.resetGap();
		this.topLayer.add(suckInCountLabel);

		sprintCountLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
		sprintCountLabel.setValue(GamePrefs.getInstance().getNumSprint());
		sprintCountLabel.setX(387);
		sprintCountLabel.setY(437);
		sprintCountLabel.resetGap();
		this.topLayer.add(sprintCountLabel);
		bigCountLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
		bigCountLabel.setValue(GamePrefs.getInstance().getNumBig());
		bigCountLabel.setX(487);
		bigCountLabel.setY(437);
		bigCountLabel.resetGap();
		this.topLayer.add(bigCountLabel);
		shieldCountLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
		shieldCountLabel.setValue(GamePrefs.getInstance().getNumShield());
		shieldCountLabel.setX(587);
		shieldCountLabel.setY(437);
		shieldCountLabel.resetGap();
		this.topLayer.add(shieldCountLabel);
		// Players with start sprints in stock, and not driving, get the start-sprint offer for the
		// first four seconds.
		if (GamePrefs.getInstance().getNumStartSprint() > 0) {
			GamePrefs.getInstance();
			if (!GamePrefs.isDriving()) {
				this.mainTracker.setVisible(true);
				startStun();
			}
		}
		loadLevel(currentStage);
		return scene;
	}

	@Override
	public final void onEventRelease(InputEvent event) {
		if (!this.paused) {
			if (event.getName().equals("button_tiao")) {
				if ((player.animation == 11) || (player.animation == 82)) {
					player.setAnimation(71);
				} else if ((player.animation == 71)
						|| (player.animation == 81)) {
					player.setAnimation(72);
				}
			} else if (event.getName().equals("button_XIAC")) {
				this.player.dashing = true;
			}
		}
	}

	/**
	 * effectLayer and topLayer are not paused here.
	 */
	public final void setPaused(boolean paused) {
		this.paused = paused;
		this.midLayer.setPaused(paused);
		this.bottomLayer.setPaused(paused);
	}

	@Override
	public final void onCancel(InputEvent event) {
		if (event.getName().equals("button_XIAC") && !paused) {
			this.player.dashing = false;
		}
	}

	@Override
	public final String[] getSpriteNames() {
		return new String[] { "role_1", "role_pkmotuoc", "effcet_1",
				"effcet_2", "effcet_3", "effcet_5", "effcet_6", "shijdjs",
				"effect_baozhaguai32wu", "effect_baozhaguaiwu",
				"effect_daodangongjixiant", "effect_feidandd",
				"effect_jiancijinc" };
	}

	public final void showPauseDialog() {
		// Does nothing while already paused, so repeated back presses or pause taps open only one
		// dialog. It also sets exiting, which stops the revive countdown in update.
		if (!this.paused) {
			setButtonsEnabled(false);
			setPaused(true);
			PauseScreen pscreen = new PauseScreen(this);
			pscreen.setOffsetY(-100);
			this.topLayer.add(pscreen);
			exiting = true;
		}
	}

	/**
	 * Restores the HUD and drops the player at the camera's left edge, 100 from the top, in
	 * animation 12 before unpausing.
	 */
	public final void resetPlayer() {
		setButtonsEnabled(true);
		ztButton.setVisible(true);
		xiacButton.setVisible(true);
		tiaoButton.setVisible(true);
		player.setY(100.0f);
		player.setX(Camera.getInstance().getX());
		player.setAnimation(12);
		setPaused(false);
	}

	/**
	 * Ends the round. It hides every control and the shield and pauses the game, then offers the
	 * continue and over-sprint revives whose stock is above zero; the stock is checked here and
	 * spent only on a tap. With no offer the replay screen opens at once, otherwise the
	 * four-second window starts.
	 */
	public final void checkRoundEnd() {
		short life = 0;

		SoundManager.getInstance().playSound(SoundManager.gameOverSound, 0);
		setButtonsEnabled(false);
		ztButton.setVisible(false);
		xiacButton.setVisible(false);
		tiaoButton.setVisible(false);
		this.mainTracker.setVisible(false);
		this.leftTracker.setVisible(false);
		this.rightTracker.setVisible(false);
		player.setEnhanced(false);
		setPaused(true);
		GamePrefs.getInstance();
		if (GamePrefs.getNumContine() > 0) {
			leftTracker.setVisible(true);
			leftTracker.setX(mainTracker.getX());
			life++;
		}
		GamePrefs.getInstance();
		if (GamePrefs.getNumOverSprint() > 0) {
			rightTracker.setVisible(true);
			rightTracker.setX(mainTracker.getX());
			life++;
		}
		// Spread the two offers apart when both are shown at the same spot
		float gap = Math.abs(leftTracker.getX() - rightTracker.getX());
		if (life == 2 && gap < 5) {
			leftTracker.setX(mainTracker.getX() - 80);
			rightTracker.setX(mainTracker.getX() + 80);
		}
		if (life == 0) {
			this.topLayer.add(new ReplayScreen(this));
		} else {
			startStun();
		}
	}

	/**
	 * Final game over. Key input and all controls are switched off, and the mid and bottom layers
	 * are unpaused so the scene keeps animating while update drifts the camera. One explosion is
	 * taken from its pool at the player's spot and the player is hidden. DelayedTask is then run
	 * on a Timer background thread after 3000 ms.
	 */
	public final void gameOver() {
		setKeyAttached(false);
		setButtonsEnabled(false);
		ztButton.setVisible(false);
		xiacButton.setVisible(false);
		tiaoButton.setVisible(false);
		SoundManager.getInstance().playMusic(R.raw.game_over);
		gameOver = true;
		this.midLayer.setPaused(false);
		this.bottomLayer.setPaused(false);
		Hazard explosion = acquireEffect(baozhaguaiPool);
		if (explosion != null) {
			explosion.setX(player.getX());
			explosion.setY(player.getY());
		}
		player.setVisible(false);
		Timer timer = new Timer();
		timer.schedule(new DelayedTask(this), 3000);
	}
}
