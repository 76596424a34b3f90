/*
 * Upgrade panel layered over the shop that shows the role level, coins, diamonds, the next upgrade
 * cost and three stat bars, all driven by LevelSpeedTable.speedTable. In each row, column 0 is the
 * coin cost of reaching that level and columns 1 to 3 are the sprint, big and suck-in times.
 * Loading the "updaterole" map fills statSpriteA to C and both banners through addMapLayer. The
 * constructor needs these to place the bars, so the map must load first. A coin upgrade deducts
 * the cost through GamePrefs, raises host.roleLevel, stores the new stat times and redraws. A
 * banner shown by showEffect is hidden by update after two seconds.
 */
package game.event;

import android.graphics.BitmapFactory;

import game.DialogLayer;
import game.GamePrefs;
import game.LevelSpeedTable;
import game.Textures;

import app.game2d.BitmapTexture;
import app.game2d.GameEngine;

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

public final class RoleUpgradeScreen extends MapScene implements EventListener {
	DigitSprite levelText;
	private DigitSprite goldText;
	private DigitSprite diamondText;
	private DigitSprite nextCostText;
	private DigitSprite barLabelA;
	private DigitSprite barLabelB;
	private DigitSprite barLabelC;
	private BitmapTexture barBitmap;
	private ImageSprite barSpriteA;
	private ImageSprite barSpriteB;
	private ImageSprite barSpriteC;
	private ImageSprite statSpriteA;
	private ImageSprite statSpriteB;
	private ImageSprite statSpriteC;
	private ImageSprite successBanner;
	private ImageSprite insufficientBanner;
	private StateButton mjzjButton;
	private StateButton shenjiButton;
	/**
	 * effectState is 0 when no banner is shown, 1 for the success banner and 2 for the
	 * insufficient-coins banner. effectStartTime marks when the banner appeared.
	 */
	private long effectStartTime;
	private short effectState = 0;
	ShopScreen host;

	public RoleUpgradeScreen(ShopScreen parent) {
		host = parent;
		MapLoader.loadMap("updaterole", this);
		setKeyAttached(true);
		setAttached(true);
		consume();
		setAlpha(0.1f);
		fadeTo(0, 1f, 0.05f);

		levelText = new DigitSprite(Textures.julidefenseTex, 16, 22, 0);
		levelText.setValue(host.roleLevel);
		levelText.setX(494);
		levelText.setY(108);
		addActor(levelText);

		goldText = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
		goldText.setValue(host.numCoin);
		goldText.setX(746);
		goldText.setY(194);
		addActor(goldText);

		diamondText = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
		diamondText.setValue(host.numDiamond);
		diamondText.setX(746);
		diamondText.setY(151);
		addActor(diamondText);

		nextCostText = new DigitSprite(Textures.zuigaoTex, 20, 27, 0);
		// Shows 0 once the role is at max level.
		nextCostText.setValue(nextCost());
		nextCostText.setX(719);
		nextCostText.setY(312);
		addActor(nextCostText);

		try {
			// The bar texture is decoded from the app's assets. Any exception is printed, and the
			// bars and labels after the failing step are not added.
			barBitmap = new BitmapTexture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity()
					.getAssets().open("baifenbisz.png")));

			barSpriteA = new ImageSprite(barBitmap);
			barSpriteA.resetSource();
			// Each bar sits 85 units right of its stat sprite, and its label sits one 23-unit
			// digit cell left of the bar.
			barSpriteA.setX(statSpriteA.getX() + 85);
			barSpriteA.setY(statSpriteA.getY());
			addActor(barSpriteA);

			barLabelA = new DigitSprite(barBitmap, 23, 23, 2);
			barLabelA.setValue(0);
			barLabelA.setX(barSpriteA.getX() - 23);
			barLabelA.setY(barSpriteA.getY());
			addActor(barLabelA);

			barSpriteB = new ImageSprite(barBitmap);
			barSpriteB.resetSource();
			barSpriteB.setX(statSpriteB.getX() + 85);
			barSpriteB.setY(statSpriteB.getY());
			addActor(barSpriteB);

			barLabelB = new DigitSprite(barBitmap, 23, 23, 2);
			barLabelB.setValue(0);
			barLabelB.setX(barSpriteB.getX() - 23);
			barLabelB.setY(barSpriteB.getY());
			addActor(barLabelB);

			barSpriteC = new ImageSprite(barBitmap);
			barSpriteC.resetSource();
			barSpriteC.setX(statSpriteC.getX() + 85);
			barSpriteC.setY(statSpriteC.getY());
			addActor(barSpriteC);

			barLabelC = new DigitSprite(barBitmap, 23, 23, 2);
			barLabelC.setValue(0);
			barLabelC.setX(barSpriteC.getX() - 23);
			barLabelC.setY(barSpriteC.getY());
			addActor(barLabelC);
		} catch (Exception e) {
			e.printStackTrace();
		}

		refreshStats();
	}

	/**
	 * Clamps the level into the table's rows, then scales the stat against the last row's value to
	 * a width out of 145. Example: a last-row value of 10 and a level value of 4 give 4/10*145 =
	 * 58.
	 */
	private static float computeStat(int level, int statIndex) {
		if ((level >= LevelSpeedTable.speedTable.length)) {
			level = LevelSpeedTable.speedTable.length - 1;
		}

		if (level < 0) {
			level = 0;
		}

		float max = LevelSpeedTable.speedTable[LevelSpeedTable.speedTable.length - 1][statIndex];
		return (LevelSpeedTable.speedTable[level][statIndex] / max) * 145;
	}

	private void showEffect(boolean success) {
		effectStartTime = System.currentTimeMillis();

		if ((success)) {
			successBanner.setVisible(true);
			effectState = 1;
		} else {
			insufficientBanner.setVisible(true);
			effectState = 2;
		}
	}

	/**
	 * True once roleLevel reaches the last row index. With 10 rows, levels 9 and above count as
	 * max.
	 */
	private boolean isMaxLevel() {
		return !(host.roleLevel < LevelSpeedTable.speedTable.length - 1);
	}

	private int nextCost() {
		// Cost is the column-0 entry of the next row, truncated to int. Returning 0 at max level
		// keeps roleLevel + 1 inside the table.
		return !isMaxLevel() ? (int) LevelSpeedTable.speedTable[host.roleLevel + 1][0] : 0;
	}

	final void refreshStats() {
		float sprintTime = computeStat(host.roleLevel, 1);
		statSpriteA.setSrcWidth(sprintTime);
		// The percent label derives from the bar width: a width of 58 gives (58/145)*100 = 40.
		barLabelA.setValue((int) ((sprintTime / 145) * 100));

		float bigTime = computeStat(host.roleLevel, 2);
		statSpriteB.setSrcWidth(bigTime);
		barLabelB.setValue((int) ((bigTime / 145) * 100));

		float suckInTime = computeStat(host.roleLevel, 3);
		statSpriteC.setSrcWidth(suckInTime);
		barLabelC.setValue((int) ((suckInTime / 145) * 100));
	}

	@Override
	public final void update() {
		if (effectState != 0) {
			// 2000 ms after showEffect, the banner named by effectState is hidden and the state
			// returns to 0.
			if (System.currentTimeMillis() - effectStartTime > 2000) {
				if (effectState == 1) {
					successBanner.setVisible(false);
				} else {
					insufficientBanner.setVisible(false);
				}

				effectState = 0;
			}
		}
	}

	@Override
	public final void onEvent(InputEvent e) {
		if (e.getName().equals("button_fnh")) {
			// The bar texture is released from GL before the fade-out. CloseScreenCallback is
			// handed to runAfter and removes the screen when it fires.
			if (barBitmap != null) {
				barBitmap.release(GameEngine.getInstance().getGL());
			}

			fadeTo(1, 0.1f, 0.05f);
			runAfter(new CloseScreenCallback(this));
			SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
		} else if (e.getName().equals("button_shenjijb")) {
			if (isMaxLevel()) {
				DialogLayer.getInstance().show("paycf", "\u5df2\u7ecf\u6ee1\u7ea7\u4e86\uff01", 2,
						new ShenjiMaxCallback(this));
				return;
			}

			GamePrefs.getInstance();
			// Coins are read from GamePrefs, not host.numCoin. A negative diff means the player
			// cannot pay: 300 coins against a 500 cost gives -200.
			int diff = GamePrefs.getNumCoin() - nextCost();

			if (diff < 0) {
				showEffect(false); // Insufficient funds
				return;
			}

			GamePrefs.getInstance();
			// The level and stat times change only if the reduced coin total was stored.
			if ((GamePrefs.setNumCoin(diff))) {
				GamePrefs.getInstance();
				// The pre-increment stores the new level first, so the stat times below are read
				// from the new level's row.
				GamePrefs.setRole(++host.roleLevel);
				GamePrefs.getInstance();
				GamePrefs.setTimeBig(LevelSpeedTable.speedTable[host.roleLevel][2]);
				GamePrefs.getInstance();
				GamePrefs.setTimeSuckIn(LevelSpeedTable.speedTable[host.roleLevel][3]);
				GamePrefs.getInstance();
				GamePrefs.setTimeSprint(LevelSpeedTable.speedTable[host.roleLevel][1]);
				showEffect(true);
				host.setCoinCount(diff);
				goldText.setValue(diff);
				levelText.setValue(host.roleLevel);
				refreshStats();
				SoundManager.getInstance().playSound(SoundManager.upgradeRoleSound, 1);
			}
		} else if (e.getName().equals("button_mjzj")) {
			if (isMaxLevel()) {
				DialogLayer.getInstance().show("paycf", "\u5df2\u7ecf\u6ee1\u7ea7\u4e86\uff01", 2,
						new MjzjMaxCallback(this));
				return;
			}

			// Below max level, a confirm dialog is shown, and PurchaseConfirmCallback starts the
			// paid purchase on confirm.
			DialogLayer.getInstance().show("paycf",
					"\u9700\u8981 10\u5143\u5c31\u53ef\u4ee5\u5c06\u89d2\u8272\u5347\u7ea7\u5230\u6700\u9ad8\u7ea7\u3002\u60a8\u786e\u8ba4\u8d2d\u4e70\u5417\uff1f", 3,
					new PurchaseConfirmCallback(this));
		}
	}

	@Override
	public final void addMapLayer(MapLayer ml) {
		BitmapTexture bt = layerBitmaps.get(ml.layerName);
		String name = ml.layerName;
		ImageSprite s = new ImageSprite(name, bt);
		s.applyParams(ml);
		addActor(s);

		if (name.equals("jjddtt.png")) {
			// Three layers share this image, and their map ids 14, 15 and 16 decide which stat
			// sprite each becomes. The constructor's bar placement reads these fields.
			if (s.getId() == 14) {
				statSpriteA = s;
			}

			if (s.getId() == 15) {
				statSpriteB = s;
			}

			if (s.getId() == 16) {
				statSpriteC = s;
			}
		}

		if (name.equals("jinbibuzubu.png")) {
			insufficientBanner = s;
			insufficientBanner.setVisible(false);
		}

		if (name.equals("shenjichenggongc.png")) {
			successBanner = s;
			successBanner.setVisible(false);
		}
	}

	@Override
	public final void addSprite(Sprite s) {
		// Buttons report to onEvent, and two of them are also kept in fields. Other sprites become
		// animations at absolute positions.
		if (s.imageName.contains("button_")) {
			StateButton b = new StateButton(s.imageName, this);
			b.applyInfo(s);
			b.pressListener = this;
			addActor(b);

			if (s.imageName.equals("button_mjzj")) {
				mjzjButton = b;
			}

			if (s.imageName.equals("button_shenjijb")) {
				shenjiButton = b;
			}
		} else {
			AnimSprite a = new AnimSprite(s.imageName, this);
			a.applyInfo(s);
			a.useAbsolutePosition();
			addActor(a);
		}
	}

	@Override
	public final String[] getSpriteNames() {
		return null;
	}
}
