/*
 * Result screen shown after a run. buildScreen loads the "account" map, records a new best score,
 * credits the coins earned, lays out the score, distance and coin labels, and pops in one of three
 * tier images chosen by score. Each update then counts the score label up toward the run's score.
 * addMapLayer hides the three tier layers by z-order during map loading, so buildScreen must load
 * the map before touching them. The back button releases the current scene and switches to the
 * shop.
 */
package game.menu;

import cn.ellero.runner.R;

import game.GamePrefs;
import game.Textures;
import game.event.ShopScreen;
import game.stage.GameScreen;
import game.stage.SoundManager;

import app.game2d.BitmapTexture;
import app.game2d.GameEngine;
import app.game2d.Scene;

import jjx.game.commn.DigitSprite;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.AnimSprite;
import jjx.game.input.EventListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.widget.StateButton;

public final class AccountScreen extends MapScene implements EventListener {
	private int displayedScore = 0; // Value currently shown by the counter
	/**
	 * Read once when the screen object is created, so a later change to the score is not picked
	 * up.
	 */
	private int targetScore = GameScreen.getScore(); // Value the counter counts up to
	private ImageSprite tierSpriteA;
	private ImageSprite tierSpriteB;
	private ImageSprite tierSpriteC;
	private ImageSprite heroSprite;
	private DigitSprite scoreCounter;

	@Override
	public final void update() {
		super.update();
		// The step shrinks as the counter closes in, so long counts finish quickly and short ones
		// tick by one. Counting toward 12345 from 0 adds 1000 three times to a gap of 9345, then
		// 100s until the gap is 945, then 10s down to 95, then single steps.
		int diff = targetScore - displayedScore;

		if (diff > 0) {
			if (diff > 10000) {
				displayedScore += 1000;
			} else if (diff > 1000) {
				displayedScore += 100;
			} else if (diff > 100) {
				displayedScore += 10;
			} else {
				displayedScore++;
			}
		} else {
			// Once the counter has caught up, the label is no longer redrawn.
			return;
		}

		scoreCounter.setValue(displayedScore);
	}

	@Override
	public final void onEvent(InputEvent e) {
		if (e.getName().equals("button_fanhuiannzq")) {
			GameEngine.getInstance().getScene().release(GameEngine.getInstance().getGL());
			GameEngine.getInstance().setScene(new ShopScreen().createScene());
			SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
		}
	}

	@Override
	public final void addMapLayer(MapLayer ml) {
		BitmapTexture bt = layerBitmaps.get(ml.layerName);
		String name = ml.layerName;

		// Z-orders 7, 6 and 5 hold the three tier images. They stay hidden until buildScreen picks
		// one.
		if (ml.zOrder == 7) {
			tierSpriteA = new ImageSprite(name, bt);
			tierSpriteA.applyParams(ml);
			addActor(tierSpriteA);
			tierSpriteA.setVisible(false);
		} else if (ml.zOrder == 6) {
			tierSpriteB = new ImageSprite(name, bt);
			tierSpriteB.applyParams(ml);
			addActor(tierSpriteB);
			tierSpriteB.setVisible(false);
		} else if (ml.zOrder == 5) {
			tierSpriteC = new ImageSprite(name, bt);
			tierSpriteC.applyParams(ml);
			addActor(tierSpriteC);
			tierSpriteC.setVisible(false);
		} else {
			ImageSprite s = new ImageSprite(name, bt);
			s.applyParams(ml);
			addActor(s);

			if (name.equals("zhujiao.png")) {
				heroSprite = s;
			}
		}
	}

	@Override
	public final void addSprite(Sprite s) {
		if (s.imageName.contains("button_")) {
			StateButton b = new StateButton(s.imageName, this);
			b.applyInfo(s);
			b.pressListener = this;
			addActor(b);
		} else {
			AnimSprite a = new AnimSprite(s.imageName, this);
			a.applyInfo(s);
			a.useAbsolutePosition();
			addActor(a);
		}
	}

	public final Scene buildScreen() {
		Scene scene = new Scene();
		MapLoader.loadMap("account", this);
		scene.addLayer(this);
		setAttached(true);
		consume();
		SoundManager.getInstance().playMusic(R.raw.home_bg);
		GamePrefs.getInstance();
		int maxScore = GamePrefs.getMaxExpress();

		// The best score is replaced only when strictly beaten. The label shows whichever is
		// higher.
		if (GameScreen.getScore() > maxScore) {
			GamePrefs.getInstance();
			GamePrefs.setMaxExpress(GameScreen.getScore());
			maxScore = GameScreen.getScore();
		}

		DigitSprite maxScoreLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
		maxScoreLabel.setValue(maxScore);
		maxScoreLabel.setX(320);
		maxScoreLabel.setY(146);
		maxScoreLabel.resetGap();
		addActor(maxScoreLabel);

		DigitSprite timeLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
		timeLabel.setValue(GameScreen.getDistance());
		timeLabel.setX(315);
		timeLabel.setY(258);
		timeLabel.resetGap();
		addActor(timeLabel);

		GamePrefs.getInstance();
		GamePrefs.setExpress(GameScreen.getScore());
		scoreCounter = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
		scoreCounter.setValue(displayedScore);
		scoreCounter.setX(315);
		scoreCounter.setY(298);
		scoreCounter.resetGap();
		addActor(scoreCounter);

		// Coins earned are the score divided by 100 and truncated, so a score of 1999 earns 19.
		int coinsEarned = GameScreen.getScore() / 100;
		GamePrefs.getInstance();
		int totalCoins = GamePrefs.getNumCoin() + coinsEarned;
		GamePrefs.getInstance();
		GamePrefs.setNumCoin(totalCoins);

		DigitSprite coinsEarnedLabel = new DigitSprite(Textures.zuigaoTex, 20, 27, 1);
		coinsEarnedLabel.setValue(coinsEarned);
		coinsEarnedLabel.setX(269);
		coinsEarnedLabel.setY(371);
		coinsEarnedLabel.resetGap();
		addActor(coinsEarnedLabel);

		// Tier by score: below 1000 uses the z-order 7 layer, 1000 to 1999 uses z-order 6, and
		// 2000 and above uses z-order 5. The chosen image starts at 0.3 scale and grows to 1.
		if (GameScreen.getScore() < 1000) {
			tierSpriteA.setScaleX(0.3f);
			tierSpriteA.setScaleY(0.3f);
			tierSpriteA.setX(312);
			tierSpriteA.setY(38);
			tierSpriteA.setVisible(true);
			tierSpriteA.start();
			tierSpriteA.scaleTo(1, 0.01f);
		} else if (GameScreen.getScore() < 2000) {
			tierSpriteB.setScaleX(0.3f);
			tierSpriteB.setScaleY(0.3f);
			tierSpriteB.setX(312);
			tierSpriteB.setY(38);
			tierSpriteB.setVisible(true);
			tierSpriteB.start();
			tierSpriteB.scaleTo(1, 0.01f);
		} else {
			tierSpriteC.setScaleX(0.3f);
			tierSpriteC.setScaleY(0.3f);
			tierSpriteC.setX(312);
			tierSpriteC.setY(38);
			tierSpriteC.setVisible(true);
			tierSpriteC.start();
			tierSpriteC.scaleTo(1, 0.01f);
		}

		return scene;
	}

	@Override
	public final String[] getSpriteNames() {
		return null;
	}
}
