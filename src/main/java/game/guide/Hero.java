/*
 * Runs the player sprite one frame at a time: update counts down timed boost, growth and flight,
 * checks the nearest monsters for contact and passes each touched one to handleCollision, then
 * runs a state machine keyed on the animation number. setAnimation is the entry to each state and
 * sets the sprite size, the starting vertical offset used as velocity, and spawn effects. Ground
 * checks read the first few traps of the shared guide map and leave a block top in lastLandRect,
 * which the landing states use to snap Y. Monsters are removed from the shared list during scans,
 * so loop indexes are adjusted after each removal.
 */
package game.guide;

import android.graphics.Rect;

import game.GamePrefs;
import game.stage.Monster;
import game.stage.SoundManager;
import game.stage.Trap;

import app.game2d.Camera;

import java.util.Timer;

import jjx.game.commn.AnimSprite;
import jjx.game.commn.GameUtil;

public final class Hero extends AnimSprite {
	/**
	 * Flight length in milliseconds: 6000 + 60 = 6060, compared with the time since flyStart in
	 * the animation-12 branch.
	 */
	public static float flightDurationMs = 1000f * 6 + 60;

	/**
	 * Milliseconds after boostStart until update clears boosted.
	 */
	public static float boostDuration = 1000f * 6;

	/**
	 * Milliseconds counted from scaleStart before the hero, once grown to 1.5, starts shrinking
	 * back.
	 */
	public static float growDuration = 1000f * 6;

	public GuideScene world;

	/**
	 * Starts running (animation 11) at (0, 408); the value given to setScale is what update adds
	 * to X each frame, so it sets horizontal speed.
	 */
	public Hero(String id, GuideScene world) {
		super(id, world);
		this.world = world;
		this.setAnimation(11);
		setX(0);
		setY(408);
		// Must exist before the first isOnGround call, which overwrites it in place.
		lastLandRect = new Rect();
		this.setScale(7);
	}

	/**
	 * Removes the monster from the map list and its layer, with an explosion at its bottom centre
	 * when the pool yields an effect.
	 */
	private void collect(Monster g) {
		EffectActor e = GuideScene.acquireEffect(world.baozhaguai);
		if (e != null) {
			e.setX(g.getX() + g.getSize().width / 2.0f);
			e.setY(g.getY() + g.getSize().height);
		}

		world.guideMap.monsters.remove(g);
		g.getLayer().remove(g, false);
		SoundManager.getInstance().playSound(SoundManager.guaiSound, 1);
	}

	/**
	 * Chooses the reaction by imageIndex. Returns true only when this method removed the monster
	 * itself; for other kinds, update does the removal after the call.
	 */
	private boolean handleCollision(Monster g) {
		EffectActor e;
		switch (g.imageIndex) {
		case 0:
			SoundManager.getInstance().playSound(SoundManager.eatGoldSound, 1);
			break;
		case 1:
			SoundManager.getInstance().playSound(SoundManager.eatTongSound, 1);
			break;
		case 2:
			SoundManager.getInstance().playSound(SoundManager.eatYinSound, 1);
			break;
		case 3:
			SoundManager.getInstance().playSound(SoundManager.getHeartSound, 1);
			break;
		case 4:
			// shield
			if (!flying && !shielded) {
				shielded = true;
				world.effect4.setVisible(true);
				SoundManager.getInstance().playSound(SoundManager.shieldSound, 1);
			}
			break;
		case 5:
			// boost eat
			boosted = true;
			// While boosted, update pulls nearby collectables toward the hero.
			boostStart = System.currentTimeMillis();
			SoundManager.getInstance().playSound(SoundManager.suckinSound, 1);
			break;
		case 6:
			// Ignored while already growing; starting growth drops any shield.
			if (!scaling) {
				scaleStart = System.currentTimeMillis();
				scaling = true;
				shielded = false;
				world.effect4.setVisible(false);
				SoundManager.getInstance().playSound(SoundManager.bigSound, 1);
			}
			break;
		case 7:
		case 9:
			// Grown or flying, the enemy is destroyed with no harm to the hero.
			if (scaling || flying) {
				this.world.guideMap.monsters.remove(g);
				g.getLayer().remove(g, false);
				SoundManager.getInstance().playSound(SoundManager.guaiSound, 1);
				e = GuideScene.acquireEffect(this.world.baozhaguai);
				if (e != null) {
					e.setX(g.getX() + g.getSize().width / 2.0f);
					e.setY(g.getY() + g.getSize().height);
				}
				return true;
			}

			// landing on the monster from above
			if (getY() < g.getY() + g.getSize().height / 3.0f) {
				setAnimation(71);
				this.world.guideMap.monsters.remove(g);
				g.getLayer().remove(g, false);
				SoundManager.getInstance().playSound(SoundManager.guaiSound, 1);
				e = GuideScene.acquireEffect(this.world.baozhaguai);
				if (e != null) {
					e.setX(g.getX() + g.getSize().width / 2.0f);
					e.setY(g.getY() + g.getSize().height);
				}
				return true;
			} else if (shielded) {
				// the shield absorbs the hit
				shielded = false;
				world.effect4.setVisible(false);
				this.world.guideMap.monsters.remove(g);
				g.getLayer().remove(g, false);
				SoundManager.getInstance().playSound(SoundManager.guaiSound, 1);
				e = GuideScene.acquireEffect(this.world.baozhaguai);
				if (e != null) {
					e.setX(g.getX() + g.getSize().width / 2.0f);
					e.setY(g.getY() + g.getSize().height);
				}
				return true;
			} else {
				// An unshielded side hit only plays a sound here.
				SoundManager.getInstance().playSound(SoundManager.byEatSound, 1);
			}

			break;
		case 8:
			// would fly
			if (!flying) {
				shielded = false;
				world.effect4.setVisible(false);
				flyStart = System.currentTimeMillis();
				flying = true;
				boosted = true;
				// Boost is timed from 2000 ms after takeoff, so it lasts 8000 ms from takeoff
				// while flight ends at 6060 ms.
				boostStart = flyStart + 1000 * 2;
				this.setAnimation(12);
				SoundManager.getInstance().playSound(SoundManager.flySoundBegin, 1);
			}
			break;
		case 10:
			// get money
			SoundManager.getInstance().playSound(SoundManager.coinFlySound, 1);
			break;
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			if (scaling || flying) {
				collect(g);
				return true;
			} else {
				if (!flying) {
					// blocked stops forward motion in the ground and air states until a later scan
					// clears it.
					blocked = true;
				}
				return false;
			}
		case 17:
			// Swaps the sprite's scene data, enlarges the hit box to 63x160 and starts a boost.
			loadScene("role_pkmotuoc", world);
			this.setSize(63, 160);
			e = GuideScene.acquireEffect(this.world.baozhaguai);
			if (e != null) {
				e.setX(g.getX() + g.getSize().width / 2.0f);
				e.setY(g.getY() + g.getSize().height);
			}
			boosted = true;
			boostStart = System.currentTimeMillis();
			SoundManager.getInstance().playSound(SoundManager.upgradeSound, 1);
			break;
		default:
			break;
		}
		return false;
	}

	public Rect lastLandRect;

	// checks whether the hero stands on one of the nearest blocks; lastLandRect keeps the last block top checked
	private boolean isOnGround() {
		boolean contained = false;
		// At most seven traps are checked. lastLandRect is overwritten for each checked trap, so
		// on a hit it holds that trap's land rect.
		int stop = this.world.guideMap.traps.size() < 7 ? this.world.guideMap.traps.size() : 7;

		for (int k = 0; k < stop; k++) {
			Trap t = (Trap) this.world.guideMap.traps.get(k);
			lastLandRect.set(t.landRect);
			if (this.getBounds().intersect(t.landRect)) {
				contained = true;
				break;
			}
		}
		return contained;
	}

	/**
	 * Checks the first five traps' block rects; a hit stops forward motion while running or
	 * sliding.
	 */
	private boolean touchesBottomBlock() {
		boolean contained = false;
		int stop = this.world.guideMap.traps.size() < 5 ? this.world.guideMap.traps.size() : 5;

		for (int k = 0; k < stop; k++) {
			Trap t = (Trap) this.world.guideMap.traps.get(k);
			if (this.getBounds().intersect(t.blockRect)) {
				contained = true;
				break;
			}
		}
		return contained;
	}

	/**
	 * When set, running switches to sliding (82); once cleared, sliding returns to running unless
	 * an obstacle is overhead.
	 */
	public boolean stopped;

	/**
	 * Growth is active; grown, the hero destroys enemies and obstacles on contact.
	 */
	public boolean scaling;

	public boolean boosted;

	public boolean flying;

	/**
	 * Direction of vertical bobbing in flight, flipped at Y 200 and Y 400.
	 */
	public boolean bobbingDown;

	/**
	 * Second phase of growth, shrinking back to 1.
	 */
	public boolean scaleReturning;

	public boolean shielded;

	public long boostStart;

	public long scaleStart;

	public long flyStart;

	public boolean blocked;

	@Override
	public final void update() {
		if (shielded) {
			world.effect4.setX(getX());
			world.effect4.setY(getY() + 10);
		}
		if (boosted) {
			if (System.currentTimeMillis() - boostStart > boostDuration) {
				boosted = false;
			}
		}
		// Grows by 0.01 per frame (1.0 to 1.5 in 50 frames), holds until growDuration passes, then
		// shrinks 0.005 per frame (100 frames back to 1).
		if (scaling) {
			if (!scaleReturning) {
				setScaleX(getScaleX() + 0.01f);
				setScaleY(getScaleY() + 0.01f);
				if (getScaleX() >= 1.5f) {
					setScaleX(1.5f);
					setScaleY(1.5f);
					if (System.currentTimeMillis() - scaleStart > growDuration) {
						scaleReturning = true;
					}
				}
			} else {
				setScaleX(getScaleX() - 0.005f);
				setScaleY(getScaleY() - 0.005f);
				if (getScaleX() <= 1f) {
					setScaleX(1);
					setScaleY(1);
					scaleReturning = false;
					scaling = false;
				}
			}
		}

		int hit = -1;
		try {
			// Only the first 20 monsters are scanned each frame.
			int limit = this.world.guideMap.monsters.size() < 20 ? this.world.guideMap.monsters.size() : 20;
			for (int i = 0; i < limit; i++) {
				Monster g = (Monster) this.world.guideMap.monsters.get(i);
				// Collectables and power-ups: handled, then removed here.
				if (!(g.imageIndex == 7 || g.imageIndex == 9 || g.imageIndex == 11 || g.imageIndex == 12
						|| g.imageIndex == 13 || g.imageIndex == 14 || g.imageIndex == 15 || g.imageIndex == 16)) {
					if (boosted) {
						float fx = g.getX() - getX();
						// Pull window is 50 px behind to 200 px ahead; computeDirection gives a
						// step of 50 toward a point half the hero's height above its Y.
						if (fx < 50 * 4 && fx > -50.0f) {
							float[] ret = GameUtil.computeDirection(50, getX(), getY() - getHeight() / 2, g.getX(), g.getY());
							g.setX(g.getX() + ret[0]);
							g.setY(g.getY() + ret[1]);
							// g.bounds is rebuilt after the move so the intersect test below sees
							// the new position.
							g.bounds.set((int) g.getX(), (int) g.getY(), (int) (g.getX() + g.getSize().width),
									(int) (g.getY() + g.getSize().height));
						}
					}

					if (this.getBounds().intersect(g.bounds)) {
						hit = g.imageIndex;
						handleCollision(g);
						this.world.guideMap.monsters.remove(g);
						// The list shifted left after removal, so i and limit step back to avoid
						// skipping the next monster.
						i--;
						limit--;
						g.getLayer().remove(g, false);
						EffectActor e = GuideScene.acquireEffect(this.world.effect1);
						if (e != null) {
							e.setX(getX());
							e.setY(getY() - getHeight() / 2);
						}
					}
				} else {
					// Enemies and obstacles: the first one touched is handled and the scan stops.
					if (this.getBounds().intersect(g.bounds)) {
						hit = g.imageIndex;
						handleCollision(g);
						break;
					} else {
						// An untouched enemy or obstacle clears a block left from an earlier
						// frame.
						blocked = false;
						// In flight, enemies 0 to 200 px ahead are destroyed before contact.
						if (flying && (g.imageIndex == 7 || g.imageIndex == 9)) {
							float fx = g.getX() - getX();
							if (fx < 50 * 4 && fx > 0.0f) {
								collect(g);
								i--;
								limit--;
							}
						}
					}
				}
			}
		} catch (Exception x) {
			x.printStackTrace();
		}

		switch (hit) {
		case 3:
		case 4:
		case 5:
		case 6:
			SoundManager.getInstance().playSound(SoundManager.getHeartSound, 1);
			break;
		default:
			break;
		}

		switch (animation) {
		// Flight: moves right by the speed value and bobs 10 px per frame.
		case 12:
			this.setDelay(9, 2);
			advanceFrame(9, true);

			this.setX(getX() + getScale());
			if (!bobbingDown) {
				this.setY(getY() - 10);
				if (getY() < 200) {
					bobbingDown = true;
				}
			} else {
				this.setY(getY() + 10);
				if (getY() > 400) {
					bobbingDown = false;
				}
			}

			if (System.currentTimeMillis() - flyStart > flightDurationMs) {
				SoundManager.getInstance().playSound(SoundManager.flySoundEnd, 1);
				this.setScale(7.0f);
				this.setOffset(0.0f);
				flying = false;
				this.setAnimation(71);
				// When not activated, RespawnTask runs 1200 ms later on a new Timer thread.
				if (!GamePrefs.getInstance().isActivated()) {
					new Timer().schedule(new RespawnTask(this), 1000L * 1 + 200);
				}
			}
			break;
		case 11:
			this.setDelay(0, 1);
			advanceFrame(0, true);
			if (!(blocked || touchesBottomBlock())) {
				this.setX(getX() + getScale());
			}

			// Losing the ground starts a fall with zero vertical speed.
			if (!isOnGround()) {
				this.setOffset(0.0f);
				setAnimation(81);
			}
			if (stopped) {
				setAnimation(82);
			}

			break;
		case 82:
			advanceFrame(6, true);
			if (!(blocked || touchesBottomBlock())) {
				this.setX(getX() + getScale());
			}

			if (!isOnGround()) {
				setAnimation(81);
				setOffset(0.0f);
			}
			if (!stopped) {
				blocked = false;
				Rect r = new Rect();
				int limit = this.world.guideMap.monsters.size() < 15 ? this.world.guideMap.monsters.size() : 15;
				for (int i = 0; i < limit; i++) {
					Monster g = (Monster) this.world.guideMap.monsters.get(i);
					if (g.imageIndex == 11 || g.imageIndex == 12 || g.imageIndex == 13 || g.imageIndex == 14
							|| g.imageIndex == 15 || g.imageIndex == 16) {
						// Probe extends 50 px above the hero, so the hero stands up only with
						// clear space overhead.
						r.set(getBounds().left, getBounds().top - 50, getBounds().right, getBounds().bottom);
						if (r.intersect(g.bounds)) {
							blocked = true;
							break;
						}
					}
				}
				if (!blocked) {
					setAnimation(11);
				}
			}

			break;
		// Jump rise: offset starts at -16 and gains 1 per frame, so Y moves -16, -15 … -1, a total
		// of 136 px over 16 frames before falling.
		case 71:
			advanceFrame(1, true);
			if (!blocked) {
				setX(getX() + getScale());
			}
			setY(getY() + getOffset());
			setOffset(getOffset() + 1f);
			if (getOffset() >= 0) {
				setAnimation(81);
			}
			break;
		case 81:
			advanceFrame(3, true);

			// Gravity is added before moving, so fall speed grows by 1 each frame.
			setOffset(getOffset() + 1f);

			if (!blocked) {
				setX(getX() + getScale());
			}
			setY(getY() + getOffset());

			if (isOnGround()) {
				// Landing while grown shakes the map.
				if (getScaleX() != 1.0f) {
					this.world.guideMap.shake();
					SoundManager.getInstance().playSound(SoundManager.bigRoadSound, 1);
				}
				this.setOffset(0.0f);
				setAnimation(11);
				// The hero is placed one unit below the block's top so the next isOnGround
				// still finds contact.
				setY(lastLandRect.top + 1);
			}
			break;
		case 72:
			this.setDelay(7, 1);
			advanceFrame(7, true);
			if (!blocked) {
				setX(getX() + getScale());
			}

			setY(getY() + getOffset());

			// Double jump (offset -18) is clamped at Y 150, or 220 while growing, so the taller
			// sprite stays on screen.
			int minY = 150;
			if (scaling) {
				minY = 220;
			}
			if (getY() < minY) {
				setY(minY);
			}

			setOffset(getOffset() + 1f);
			if (getOffset() >= 0) {
				setAnimation(83);
			}
			break;
		// Fall after a double jump, landing exactly as in state 81.
		case 83:
			advanceFrame(3, true);

			setOffset(getOffset() + 1f);

			if (!blocked) {
				setX(getX() + getScale());
			}
			setY(getY() + getOffset());

			if (isOnGround()) {
				if (getScaleX() != 1.0f) {
					this.world.guideMap.shake();
					SoundManager.getInstance().playSound(SoundManager.bigRoadSound, 1);
				}
				this.setAnimation(11);
				setY(lastLandRect.top + 1);
				setOffset(0.0f);
			}

			break;
		}

		// Pivot is in screen coordinates: world position minus the camera position.
		setPivot(getX() - Camera.getInstance().getX(), getY() - Camera.getInstance().getY());
	}

	@Override
	public final void setAnimation(int type) {
		super.setAnimation(type);
		switch (type) {
		case 11:
			setSize(63, 100);
			break;
		case 82:
			setSize(133, 50);
			EffectActor effect = GuideScene.acquireEffect(world.effect2);
			if (effect != null) {
				effect.setX(getX());
				effect.setY(getY());
			}
			break;
		case 71:
			setSize(63, 100);
			SoundManager.getInstance().playSound(SoundManager.jumpSound, 1);
			this.setOffset(-16.0f);
			EffectActor e = GuideScene.acquireEffect(world.effect3);
			if (e != null) {
				e.setX(getX());
				e.setY(getY());
			}
			break;
		case 72:
			setSize(63, 100);
			SoundManager.getInstance().playSound(SoundManager.secJumpSound, 1);
			this.setOffset(-18.0f);
			EffectActor e4 = GuideScene.acquireEffect(world.effect6);
			if (e4 != null) {
				e4.setX(getX());
				e4.setY(getY());
			}
			break;
		case 12:
			this.setSize(63, 100);
			// Entering flight restarts the flight timer even when handleCollision already set it.
			flyStart = System.currentTimeMillis();
			break;
		}
	}

}
