/*
 * One update switch drives every hazard and effect sprite, keyed on kind, the index of the
 * sprite's name in NAMES. One-shot effects hide when their animation ends, and kind 7 places a
 * pooled effect after a delay. Kinds 8 and 9 move or wait and test the player's bounds. They
 * resolve a hit by the player's state, spawning pooled explosions from GameScreen and sometimes
 * calling checkRoundEnd.
 */
package game.stage;

import jjx.game.commn.AnimSprite;
import jjx.game.commn.GameUtil;
import app.game2d.Camera;
import app.game2d.GameConfig;

public final class Hazard extends AnimSprite
{
  /**
   * Position matters: indexes 0-2 and 4-6 are one-shot effects, 7 spawns an effect, 8 moves left
   * and 9 waits, then triggers.
   */
  public static final String[] NAMES =
  {
    "effcet_1", "effcet_3", "effcet_2", "", "effcet_6",
    "effect_baozhaguai32wu", "effect_baozhaguaiwu","effect_daodangongjixiant","effect_feidandd","effect_jiancijinc"
    };
  public short xOffset = 0;
  public GameScreen world;
  
  /**
   * Any value outside 0-2 and 4-9 falls to the default case, where update does nothing.
   */
  private int kind;

  public Hazard(String name, GameScreen world)
  {
    super(name, world);
    this.world = world;
    kind = GameUtil.indexOfString(NAMES, name);
    // Kinds 8 and 9 get fixed sizes, and getSize() later offsets their explosions by these.
    if (kind == 8)
      setSize(100, 40);
    else if (kind == 9)
      setSize(80, 22);
  }

  @Override
  public final void update()
  {
    switch (kind)
    {
      case 7:
        setDelay(0, 2);
        advanceFrame(0, true);
        // After the delay the sprite hides and places one pooled effect at camera x + designWidth
        // + 20 + xOffset: camera x 1000, designWidth 800 and xOffset 0 give 1820.
        if (hasElapsed(80))
        {
          setVisible(false);
          Hazard effect = GameScreen.acquireEffect(world.feidanPool);
          // acquireEffect can return null, and then nothing is spawned.
          if (effect != null)
          {
            effect.setX(Camera.getInstance().getX() + GameConfig.designWidth + 20.0F + xOffset);
            effect.setY(y() + 20.0F);
          }
        }
        break;
      case 8:
        if (!this.world.paused)
        {
          setDelay(0, 2);
          advanceFrame(0, true);
          // Moves 8 units left per update and hides once it is more than 50 units left of the
          // camera.
          setX(x() - 8.0F);
          if (x() < Camera.getInstance().getX() - 50.0F)
          {
            setVisible(false);
          }
          // Hit resolution checks chasing, then enhanced, then bouncing, and the first true flag
          // wins. Enhanced spends the enhancement with no explosion, while an unprotected hit also
          // calls checkRoundEnd.
          if (this.world.player.getBounds().intersect(getBounds()))
          {
            if (this.world.player.chasing)
            {
              Hazard explosion = GameScreen.acquireEffect(this.world.baozhaguaiPool);
              if (explosion != null)
              {
                // The explosion goes half a width right and one height down from this sprite: x
                // 500, width 100, y 200, height 40 gives (550, 240).
                explosion.setX(x() + getSize().width / 2.0F);
                explosion.setY(y() + getSize().height);
              }
              setVisible(false);
              break;
            }
            if (this.world.player.enhanced)
            {
              setVisible(false);
              this.world.player.setEnhanced(false);
              SoundManager.getInstance().playSound(SoundManager.flySoundEnd, 0);
              break;
            }
            if (this.world.player.bouncing)
            {
              Hazard explosion = GameScreen.acquireEffect(this.world.baozhaguaiPool);
              if (explosion != null)
              {
                explosion.setX(x() + getSize().width / 2.0F);
                explosion.setY(y() + getSize().height);
              }
              setVisible(false);
              SoundManager.getInstance().playSound(SoundManager.overFeidanSound, 0);
              break;
            }
            SoundManager.getInstance().playSound(SoundManager.overFeidanSound, 0);
            Hazard explosion = GameScreen.acquireEffect(this.world.baozhaguaiPool);
            if (explosion != null)
            {
              explosion.setX(x() + getSize().width / 2.0F);
              explosion.setY(y() + getSize().height);
            }
            setVisible(false);
            this.world.checkRoundEnd();
          }
          break;
        }
        break;
      
      case 0:
      case 1:
      case 2:
      case 4:
      case 5:
      case 6:
      
        setDelay(0, 2);
        // Plays animation 0 once, and the sprite hides on the update where advanceFrame reports
        // true.
        if (advanceFrame(0, false))
        {
          setVisible(false);
        }
        break;
        
      case 9:
        switch(animation)
        {
        // Idles on a looping animation until the player is within 150 units horizontally, then
        // switches to animation 1.
        case 0:
            advanceFrame(0, true);
            if(Math.abs(this.world.player.x() - x()) < 150)
            {
              setAnimation(1);
            }
            break ;
        case 1:
            setDelay(1,2);
            advanceFrame(1, false);
            if (x() < Camera.getInstance().getX() - 50.0F)
            {
              // Reset to animation 0 before hiding, so the sprite starts idle if it is shown
              // again.
              setAnimation(0);
              setVisible(false);
            }
            // Same priority as kind 8, but bouncing plays bigRoadSound, and an unprotected hit
            // plays no sound and spawns no explosion.
            if (this.world.player.getBounds().intersect(getBounds()))
            {
              if (this.world.player.chasing)
              {
                setVisible(false);
                Hazard explosion = GameScreen.acquireEffect(this.world.baozhaguaiPool);
                if (explosion != null)
                {
                  explosion.setX(x() + getSize().width / 2.0F);
                  explosion.setY(y() + getSize().height);
                }
                break;
              }
              else if (this.world.player.enhanced)
              {
                setVisible(false);
                this.world.player.setEnhanced(false);
                SoundManager.getInstance().playSound(SoundManager.flySoundEnd, 0);
                break;
              }
              else if (this.world.player.bouncing)
              {
                setVisible(false);
                Hazard explosion = GameScreen.acquireEffect(this.world.baozhaguaiPool);
                if (explosion != null)
                {
                  explosion.setX(x() + getSize().width / 2.0F);
                  explosion.setY(y() + getSize().height);
                }
                SoundManager.getInstance().playSound(SoundManager.bigRoadSound, 0);
                break;
              }
              else
              {
                setVisible(false);
                this.world.checkRoundEnd();
                break;
                
              }
              
            }
            break ;
        }
        break;
      default:
        break;
      
    }
  }
}
