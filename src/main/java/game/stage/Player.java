/*
 * Runs the player character. Each update expires the pull effect, animates the scale-up effect,
 * and scans the nearest monsters for pickups and collisions. It then advances a state machine
 * keyed by the animation id: 11 run, 12 chase flight, 71 and 72 jumps, 81 and 83 falls, 82 slide.
 * setAnimation both switches the id and sets the collision size, the upward offset and the effects
 * for it, while onHitItem turns a contact into score, a flag or the removal of a monster from the
 * level's list and the scene. Ground and wall tests read the level's x-sorted trap list, and timed
 * states compare System.currentTimeMillis against stored start stamps.
 */
package game.stage;

import android.graphics.Rect;

import java.util.Timer;

import game.GamePrefs;
import jjx.game.commn.AnimSprite;
import jjx.game.commn.GameUtil;
import app.game2d.Camera;

//玩家类
public final class Player
  extends AnimSprite
{
  /**
   * Durations in milliseconds, converted from GamePrefs seconds in the constructor: chase length,
   * pull-effect length, and how long the scale-up lasts before shrinking. They are static, so the
   * last Player built sets them for every instance.
   */
  public static float normalTimeMs;
  public static float invincibleMs;
  public static float pauseMs;
  /**
   * Set by touching an obstacle (11-16) or by a low ceiling over the slide. While it is true, the
   * run, jump, fall and slide states do not advance x.
   */
  public boolean blocked;
  /**
   * Reused rect that isOnGround overwrites; the fall states snap y to its top on landing.
   */
  public Rect lastLandRect;
  /**
   * Frame sequence ids passed to advanceFrame per state: slot 0 run, 1 jump, 3 fall, 6 slide, 7
   * double jump, 9 chase. setEnhanced swaps these to 10-18 and back.
   */
  private int[] frameIds = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
  public boolean enhanced;
  public long invincibleStart;
  /**
   * Set by item 5. While it is true, nearby collectibles are pulled in, and update clears it once
   * invincibleMs has passed since invincibleStart.
   */
  public boolean invincible;
  public long chaseStart;
  public boolean chasing;
  /**
   * Item 5 is not this; item 6 sets this scale-up state. The scale grows to 1.5, holds, then
   * shrinks back. While it is set, enemies and obstacles are destroyed on contact and the
   * double-jump ceiling is 220 instead of 150.
   */
  public boolean bouncing;
  public long bounceStart;
  /**
   * Only read here: run switches to slide 82 while it is true, and the slide returns to 11 once it
   * is false and there is headroom.
   */
  public boolean dashing;
  /**
   * Chase variant that lasts a fixed 10000 ms, drives countdownBar4, and ends the round through
   * ResetPlayerTask instead of landing.
   */
  public boolean bonusMode;
  /**
   * Chase started by the constructor for roles other than role_1. It ends when the distance
   * reaches 186 rather than on time.
   */
  public boolean introPending;
  public boolean movingDown;
  /**
   * Splits bouncing into the grow-and-hold phase (false) and the shrink phase (true).
   */
  public boolean peakReached;
  public GameScreen world;

  public Player(String name, GameScreen screen)
  {
    super(name, screen);
    this.world = screen;
    // Prefs give seconds; for example, 5 becomes 5000 ms.
    normalTimeMs = GamePrefs.getInstance().getTimeSprint() * 1000.0F;
    invincibleMs = GamePrefs.getInstance().getTimeSuckIn() * 1000.0F;
    pauseMs = GamePrefs.getInstance().getTimeBig() * 1000.0F;
    setX(0.0F);
    setY(408.0F);
    this.lastLandRect = new Rect();
    // getScale() is added to x every frame in most states, so a higher speedLevel means faster
    // running.
    setScale(7.0F + screen.speedLevel);
    setDelay(0, 2);
    setDelay(10, 1);
    setDelay(6, 2);
    setDelay(17, 2);
    setDelay(7, 1);
    setDelay(18, 1);
    setDelay(9, 2);
    setDelay(11, 2);
    // role_1 starts standing on the ground (animation 11). Any other role starts in the chase
    // intro (12) until the distance reaches 186.
    if (name.equals("role_1"))
    {
      setAnimation(11);
      return;
    }
    // setAnimation(12) also sets chasing and stamps chaseStart, so the intro runs as a chase.
    this.introPending = true;
    setAnimation(12);
  }

//碰撞检测
  private boolean onHitItem(Monster item)
  {
    // Callers ignore the return value.
    switch (item.imageIndex)
    {
    // Score items only add points; update plays their sound afterwards from hitType.
    case 0:
      GameScreen.addScore(8);
      break;
    case 1:
      GameScreen.addScore(2);
      break;
    case 2:
      GameScreen.addScore(6);
      break;
    case 3:
      GameScreen.addScore(10);
      break;
    // Shield: the next side contact with an enemy costs the shield instead of reaching
    // checkRoundEnd.
    case 4:
      if (!this.enhanced)
        setEnhanced(true);
      break;
    // A second pickup while the effect is active does not restart its timer.
    case 5:
      if (!this.invincible)
      {
        this.invincible = true;
        this.invincibleStart = System.currentTimeMillis();
        SoundManager.getInstance().playSound(SoundManager.suckinSound, 0);
      }
      break;
    // The scale-up is ignored while one is already running.
    case 6:
      if (!this.bouncing)
      {
        this.bounceStart = System.currentTimeMillis();
        this.bouncing = true;
        SoundManager.getInstance().playSound(SoundManager.bigSound, 0);
      }
      break;
    // Enemies 7 and 9. While neither bouncing nor chasing, the result depends on contact height;
    // otherwise the enemy is destroyed on any contact.
    case 7:
    case 9:
    {
      if (!this.bouncing && !this.chasing)
      {
        //从上方踩中怪物
        if (y() < item.y() + item.getSize().height / 2.0F)
        {
          // Stomp counts when player y is above the enemy's vertical midpoint; for example, an
          // enemy at y 300 with height 60 is stomped when player y < 330. Jump 71 gives the
          // rebound.
          setAnimation(71);
          this.world.levelController.monsters.remove(item);
          item.getParent().removeChild(item, false);
          SoundManager.getInstance().playSound(SoundManager.guaiSound, 0);
          // The explosion goes at the enemy's bottom center and is skipped when acquireEffect
          // returns null.
          Hazard effect = GameScreen.acquireEffect(this.world.baozhaguaiPool);
          if (effect != null)
          {
            effect.setX(item.x() + item.getSize().width / 2.0F);
            effect.setY(item.y() + item.getSize().height);
          }
          return true;
        }
        // Side contact while shielded: the shield is lost and the enemy is destroyed.
        if (this.enhanced)
        {
          setEnhanced(false);
          this.world.levelController.monsters.remove(item);
          item.getParent().removeChild(item, false);
          SoundManager.getInstance().playSound(SoundManager.flySoundEnd, 0);
          Hazard effect = GameScreen.acquireEffect(this.world.baozhaguaiPool);
          if (effect != null)
          {
            effect.setX(item.x() + item.getSize().width / 2.0F);
            effect.setY(item.y() + item.getSize().height);
          }
          return true;
        }
        // Unshielded side contact: the enemy stays, and checkRoundEnd decides what follows.
        SoundManager.getInstance().playSound(SoundManager.byEatSound, 0);
        this.world.checkRoundEnd();
        break;
      }
      this.world.levelController.monsters.remove(item);
      item.getParent().removeChild(item, false);
      SoundManager.getInstance().playSound(SoundManager.guaiSound, 0);
      Hazard effect = GameScreen.acquireEffect(this.world.baozhaguaiPool);
      if (effect != null)
      {
        effect.setX(item.x() + item.getSize().width / 2.0F);
        effect.setY(item.y() + item.getSize().height);
      }
      return true;
    }
    // Chase item: starts the flight unless a chase, bonus or intro flight is already under way.
    case 8:
      if (!this.chasing && !this.bonusMode && !this.introPending)
        setAnimation(12);
      break;
    case 10:
      GameScreen.addScore(4);
      break;
    // Obstacles stop horizontal movement in normal play; while bouncing or chasing they break
    // instead, with the baozhaguai32 effect.
    case 11:
    case 12:
    case 13:
    case 14:
    case 15:
    case 16:
    {
      if (!this.bouncing && !this.chasing)
      {
        if (!this.chasing)
          this.blocked = true;
        break;
      }
      this.world.levelController.monsters.remove(item);
      item.getParent().removeChild(item, false);
      Hazard effect = GameScreen.acquireEffect(this.world.baozhaguai32Pool);
      if (effect != null)
      {
        effect.setX(item.x() + item.getSize().width / 2.0F);
        effect.setY(item.y() + item.getSize().height);
      }
      return true;
    }
    default:
      break;
    }
    return false;
  }

//碰撞检测
  private boolean isOnGround()
  {
    // Only the 7 nearest traps are tested for ground. lastLandRect is left holding the rect of the last
    // trap tested, and case 81/83 snap y to it.
    int k = 7;
    if (this.world.levelController.traps.size() < 7) {
      k = this.world.levelController.traps.size();
    }
    int i = 0;
    while (i < k)
    {
      Trap trap = (Trap)this.world.levelController.traps.get(i);
      this.lastLandRect.set(trap.landRect);
      // Traps are x-sorted and those left of the camera are removed, so the first entries are the
      // nearest ahead.
      if (getBounds().intersect(trap.landRect))
        return true;
      i += 1;
    }
    return false;
  }

  /**
   * blockRect has zero height at trap y+40, so this is true when the player's bounds straddle that
   * line and overlap the trap in x. Run and slide then stop moving x.
   */
  private boolean hitsTrapBottom()
  {
    int k = 5;
    if (this.world.levelController.traps.size() < 5) {
      k = this.world.levelController.traps.size();
    }
    int i = 0;
    while (i < k)
    {
      Trap trap = (Trap)this.world.levelController.traps.get(i);
      if (getBounds().intersect(trap.blockRect))
        return true;
      i += 1;
    }
    return false;
  }

//状态数据更新方法
  @Override
  public final void update()
  {
    // Checked once per frame, so expiry takes effect on the first frame past invincibleMs.
    if ((this.invincible) && (System.currentTimeMillis() - this.invincibleStart > invincibleMs))
      this.invincible = false;
    if (this.bouncing)
    {
      // Grow phase at +0.01 per frame, so from 1.0 the 1.5 cap takes 50 frames. It then holds
      // until pauseMs has passed since the pickup, which includes the grow time.
      if (!this.peakReached)
      {
        setScaleX(getScaleX() + 0.01F);
        setScaleY(getScaleY() + 0.01F);
        if (getScaleX() >= 1.5F)
        {
          setScaleX(1.5F);
          setScaleY(1.5F);
          if (System.currentTimeMillis() - this.bounceStart > pauseMs)
          {
            this.peakReached = true;
            // Starting the cooldown makes StageScene drop enemies and obstacles that enter view
            // during the next 2000 ms.
            this.world.levelController.startCooldown();
          }
        }
      }
      else
      {
        // Shrink phase at -0.005 per frame: 100 frames from 1.5 to 1.0, where both flags reset.
        setScaleX(getScaleX() - 0.005F);
        setScaleY(getScaleY() - 0.005F);
        if (getScaleX() <= 1.0F)
        {
          setScaleX(1.0F);
          setScaleY(1.0F);
          this.peakReached = false;
          this.bouncing = false;
        }
      }
    }
    // Index of the last collectible touched this frame. It is used only to pick one sound after
    // the scan.
    int hitType = -1;
    try
    {
      // Only the 20 leftmost monsters are scanned; StageScene keeps the list sorted by x.
      int k = 20;
      if (this.world.levelController.monsters.size() < 20) {
        k = this.world.levelController.monsters.size();
      }
      int i = 0;
      while (i < k)
      {
        Monster item = (Monster)this.world.levelController.monsters.get(i);
        // Collectible path: every index except enemies 7 and 9 and obstacles 11-16.
        if ((item.imageIndex != 7) && (item.imageIndex != 9) && (item.imageIndex != 11) && (item.imageIndex != 12) && (item.imageIndex != 13) && (item.imageIndex != 14) && (item.imageIndex != 15) && (item.imageIndex != 16))
        {
          //吸附附近的道具
          if ((this.invincible) || (this.chasing))
          {
            // Pull range: from 20 px behind to 200 px ahead of the player's x.
            float dx = item.x() - x();
            if ((dx < 200.0F) && (dx > -20.0F))
            {
              // Moves the item by the step GameUtil.computeDirection returns for 50 and these two
              // points, then refreshes its bounds so the intersect test below sees the new
              // position.
              float[] step = GameUtil.computeDirection(50.0F, x(), y() - getHeight() / 2, item.x(), item.y());
              item.setX(item.x() + step[0]);
              item.setY(step[1] + item.y());
              item.bounds.set((int)item.x(), (int)item.y(), (int)(item.x() + item.getSize().width), (int)(item.y() + item.getSize().height));
            }
          }
          if (getBounds().intersect(item.bounds))
          {
            hitType = item.imageIndex;
            onHitItem(item);
            // Removal shifts the next item into slot i, so i and k step back to neither skip it
            // nor read past the shorter list.
            this.world.levelController.monsters.remove(item);
            i -= 1;
            k -= 1;
            item.getParent().removeChild(item, false);
            Hazard effect = GameScreen.acquireEffect(this.world.effect1Pool);
            if (effect != null)
            {
              effect.setX(x());
              effect.setY(y() - getHeight() / 2);
            }
          }
          i += 1;
          continue;
        }
        // Each enemy or obstacle the player is not touching clears blocked. The scan stops at the
        // first touched one, whose onHitItem may set it again.
        if (!getBounds().intersect(item.bounds))
        {
          this.blocked = false;
          //飞行时前方的怪物直接爆炸
          if (this.chasing && (item.imageIndex == 7 || item.imageIndex == 9))
          {
            // While chasing, enemies 0 to 200 px ahead explode before contact, with the same index
            // step-back as above.
            float dx = item.x() - x();
            if ((dx < 200.0F) && (dx > 0.0F))
            {
              Hazard effect = GameScreen.acquireEffect(this.world.baozhaguaiPool);
              if (effect != null)
              {
                effect.setX(item.x() + item.getSize().width / 2.0F);
                effect.setY(item.y() + item.getSize().height);
              }
              this.world.levelController.monsters.remove(item);
              item.getParent().removeChild(item, false);
              SoundManager.getInstance().playSound(SoundManager.guaiSound, 1);
              i -= 1;
              k -= 1;
            }
          }
          i += 1;
          continue;
        }
        // The first touched enemy or obstacle ends the scan; onHitItem decides whether it is
        // removed.
        onHitItem(item);
        break;
      }
      // Because hitType is overwritten, at most one pickup sound plays per frame.
      switch (hitType)
      {
      case 0:
        SoundManager.getInstance().playSound(SoundManager.eatGoldSound, 0);
        break;
      case 1:
        SoundManager.getInstance().playSound(SoundManager.eatTongSound, 0);
        break;
      case 2:
        SoundManager.getInstance().playSound(SoundManager.eatYinSound, 0);
        break;
      case 3:
        SoundManager.getInstance().playSound(SoundManager.getHeartSound, 0);
        break;
      case 10:
        SoundManager.getInstance().playSound(SoundManager.coinFlySound, 0);
        break;
      default:
        break;
      }
    }
    catch (Exception e)
    {
      // An exception in the scan is printed, and the frame still runs the state machine below.
      e.printStackTrace();
    }
    switch (this.animation)
    {
    // Run: with no nearby landRect under the player it starts falling from zero speed, and dashing
    // switches it to the slide.
    case 11:
      advanceFrame(this.frameIds[0], true);
      if ((!this.blocked) && (!hitsTrapBottom()))
        setX(x() + getScale());
      if (!isOnGround())
      {
        setOffset(0.0F);
        setAnimation(81);
      }
      if (this.dashing)
        setAnimation(82);
      break;
    // Chase flight: x advances even when blocked, and y bobs 10 px per frame between 200 and 400.
    case 12:
    {
      advanceFrame(this.frameIds[9], true);
      setX(x() + getScale());
      if (!this.movingDown)
      {
        setY(y() - 10.0F);
        if (y() < 200.0F)
          this.movingDown = true;
      }
      else
      {
        setY(y() + 10.0F);
        if (y() > 400.0F)
          this.movingDown = false;
      }
      // The intro chase ends on distance rather than time and drops into a jump.
      if (this.introPending)
      {
        if (GameScreen.getDistance() >= 186)
        {
          SoundManager.getInstance().playSound(SoundManager.flySoundEnd, 0);
          setScale(7.0F + this.world.speedLevel);
          setOffset(0.0F);
          this.chasing = false;
          this.introPending = false;
          setAnimation(71);
        }
        break;
      }
      float chaseDurationMs;
      // A bonus chase lasts a fixed 10000 ms; a normal chase lasts normalTimeMs.
      if (this.bonusMode)
        chaseDurationMs = 10000.0F;
      else
        chaseDurationMs = normalTimeMs;
      long chaseElapsedMs = System.currentTimeMillis() - this.chaseStart;
      if (chaseElapsedMs > chaseDurationMs)
      {
        SoundManager.getInstance().playSound(SoundManager.flySoundEnd, 0);
        // End of a normal chase: speed is restored from speedLevel and the player leaves the
        // flight through jump 71.
        if (!this.bonusMode)
        {
          setScale(7.0F + this.world.speedLevel);
          setOffset(0.0F);
          this.chasing = false;
          setAnimation(71);
          break;
        }
        // End of a bonus chase: the bar is drawn once more, then after 1200 ms ResetPlayerTask
        // pauses the world and shows ReplayScreen from the Timer thread.
        this.bonusMode = false;
        // Here elapsed exceeds 10000 ms; for example, 10016 ms gives 260 - 10*26 = 0.
        this.world.countdownBar4.setSrcWidth(260L - chaseElapsedMs / 1000L * 26L);
        new Timer().schedule(new ResetPlayerTask(this), 1200L);
        break;
      }
      // In the last second of a chase, a cooldown begins; repeat calls are ignored while it is
      // active.
      if (chaseDurationMs - chaseElapsedMs < 1000.0F)
        this.world.levelController.startCooldown();
      if (this.bonusMode)
        this.world.countdownBar4.setSrcWidth(260L - chaseElapsedMs / 1000L * 26L);
      break;
    }
    // Jump: y += offset, then offset +1. From -16 the player rises 16+15+...+1 = 136 px over 16
    // frames, then falls.
    case 71:
      advanceFrame(this.frameIds[1], true);
      if (!this.blocked)
        setX(x() + getScale());
      setY(y() + getOffset());
      setOffset(getOffset() + 1.0F);
      if (getOffset() >= 0.0F)
        setAnimation(81);
      break;
    // Double jump from -18 rises up to 171 px, with y clamped at 220 while bouncing and at 150
    // otherwise.
    case 72:
    {
      advanceFrame(this.frameIds[7], true);
      if (!this.blocked)
        setX(x() + getScale());
      setY(y() + getOffset());
      int minY;
      if (this.bouncing)
        minY = 220;
      else
        minY = 150;
      if (y() < minY)
        setY(minY);
      setOffset(getOffset() + 1.0F);
      if (getOffset() >= 0.0F)
        setAnimation(83);
      break;
    }
    // Fall: offset grows by 1 before it moves y, so the drop speeds up by 1 px each frame.
    case 81:
      advanceFrame(this.frameIds[3], true);
      setOffset(getOffset() + 1.0F);
      if (!this.blocked)
        setX(x() + getScale());
      setY(y() + getOffset());
      if (isOnGround())
      {
        // A scale other than 1.0 means the scale-up is active, so the landing shakes the level.
        if (getScaleX() != 1.0F)
        {
          this.world.levelController.shake();
          SoundManager.getInstance().playSound(SoundManager.bigRoadSound, 0);
        }
        setOffset(0.0F);
        setAnimation(11);
        // Snaps to 1 below the top of the last landRect tested by isOnGround.
        setY(this.lastLandRect.top + 1);
      }
      break;
    // Slide: moves like run, but with the 133x50 size set in setAnimation.
    case 82:
      advanceFrame(this.frameIds[6], true);
      if ((!this.blocked) && (!hitsTrapBottom()))
        setX(x() + getScale());
      if (!isOnGround())
      {
        setAnimation(81);
        setOffset(0.0F);
      }
      if (!this.dashing)
      {
        //起身前检查头顶是否有障碍
        this.blocked = false;
        // Headroom test: player bounds extended 50 px upward against obstacles 11-16 among the
        // first 15 monsters. The rect is set again each time because intersect overwrites it on a
        // hit.
        Rect rect = new Rect();
        int k;
        if (this.world.levelController.monsters.size() < 15)
          k = this.world.levelController.monsters.size();
        else
          k = 15;
        for (int i = 0; i < k; i++)
        {
          Monster item = (Monster)this.world.levelController.monsters.get(i);
          if (item.imageIndex == 11 || item.imageIndex == 12 || item.imageIndex == 13 || item.imageIndex == 14 || item.imageIndex == 15 || item.imageIndex == 16)
          {
            rect.set(getBounds().left, getBounds().top - 50, getBounds().right, getBounds().bottom);
            if (rect.intersect(item.bounds))
            {
              this.blocked = true;
              break;
            }
          }
        }
        if (!this.blocked)
          setAnimation(11);
      }
      break;
    // Fall after the double jump; it lands the same way as 81.
    case 83:
      advanceFrame(this.frameIds[3], true);
      setOffset(getOffset() + 1.0F);
      if (!this.blocked)
        setX(x() + getScale());
      setY(y() + getOffset());
      if (isOnGround())
      {
        if (getScaleX() != 1.0F)
        {
          this.world.levelController.shake();
          SoundManager.getInstance().playSound(SoundManager.bigRoadSound, 0);
        }
        setAnimation(11);
        setY(this.lastLandRect.top + 1);
        setOffset(0.0F);
      }
      break;
    default:
      break;
    }
    // The pivot is in screen coordinates, found by subtracting the camera position.
    setPivot(x() - Camera.getInstance().getX(), y() - Camera.getInstance().getY());
  }

  @Override
  public final void setAnimation(int animid)
  {
	// 设置玩家动画
    super.setAnimation(animid);
    // Each id also sets the collision size: 20x100 when upright, 133x50 for the slide.
    switch (animid)
    {
    case 11:
      setSize(20, 100);
      break;
    case 12:
      setSize(20, 100);
      // Entering a chase stamps chaseStart, which update compares against the chase duration.
      this.chasing = true;
      this.chaseStart = System.currentTimeMillis();
      SoundManager.getInstance().playSound(SoundManager.flySoundBegin, 0);
      break;
    case 71:
    {
      setSize(20, 100);
      SoundManager.getInstance().playSound(SoundManager.jumpSound, 1);
      // Upward offset that update's case 71 counts back up to 0.
      setOffset(-16.0F);
      Hazard effect = GameScreen.acquireEffect(this.world.effect3Pool);
      if (effect != null)
      {
        effect.setX(x());
        effect.setY(y());
      }
      break;
    }
    case 72:
    {
      setSize(20, 100);
      SoundManager.getInstance().playSound(SoundManager.secJumpSound, 0);
      setOffset(-18.0F);
      Hazard effect = GameScreen.acquireEffect(this.world.effect6Pool);
      if (effect != null)
      {
        effect.setX(x());
        effect.setY(y());
      }
      break;
    }
    case 82:
    {
      setSize(133, 50);
      Hazard effect = GameScreen.acquireEffect(this.world.effect2Pool);
      if (effect != null)
      {
        effect.setX(x());
        effect.setY(y());
      }
      break;
    }
    default:
      break;
    }
  }

  //设置强化状态，切换对应的动画帧
  public final void setEnhanced(boolean on)
  {
    // Swaps the frame sequences update uses between the normal and enhanced sets; for example, run
    // uses 10 instead of 0.
    this.enhanced = on;
    this.frameIds[0] = on ? 10 : 0;
    this.frameIds[3] = on ? 14 : 3;
    this.frameIds[1] = on ? 12 : 1;
    this.frameIds[7] = on ? 18 : 7;
    this.frameIds[3] = on ? 14 : 3;
    this.frameIds[6] = on ? 17 : 6;
    this.frameIds[9] = on ? 11 : 9;
    if (on)
      SoundManager.getInstance().playSound(SoundManager.hudunSound, 0);
  }
}
