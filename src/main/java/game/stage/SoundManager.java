/*
 * A lazily created singleton loads every effect clip into one SoundPool when first requested and
 * keeps the returned ids in public static fields, which callers pass back to playSound. Background
 * music runs through a single looping MediaPlayer that playMusic replaces. The static musicEnabled
 * and soundEnabled flags gate playback. volumes holds the music volume in slot 0 and the effect
 * volume in slot 1.
 */
package game.stage;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import cn.ellero.runner.R;
import app.game2d.GameEngine;

public class SoundManager
{
  /**
   * Ids stay 0 until the constructor runs. A call such as
   * getInstance().playSound(SoundManager.flySoundEnd, 0) still gets the loaded id, because Java
   * evaluates getInstance() before reading the argument.
   */
  public static int shieldSound = 0;
  public static boolean musicEnabled = true;
  public static boolean soundEnabled = true;
  public static boolean mute = false;
  public static int flySoundBegin = 0;
  public static int flySoundEnd = 0;
  public static int jumpBoySound = 0;
  public static int secJumpSound = 0;
  public static int jumpSound = 0;
  public static int getHeartSound = 0;
  public static int upgradeSound;
  public static int downOffSound;
  public static int buttonClickSound;
  public static int upgradeRoleSound;
  public static int gameOverSound;
  public static int bigSound;
  public static int guaiSound;
  public static int coinFlySound;
  public static int eatGoldSound;
  public static int eatYinSound;
  public static int eatTongSound;
  public static int hudunSound;

  public static int suckinSound = 0;
  public static int bigRoadSound = 0;
  public static int turnSound;
  public static int openingSound = 0;
  public static int byEatSound = 0;
  public static int countdownSound = 0;
  public static int yujinSound = 0;
  public static int overFeidanSound;
  private static SoundManager instance;
  /**
   * The pool is static, so the constructor checks for an earlier pool and releases it before
   * creating a new one.
   */
  private static SoundPool soundPool;
  private MediaPlayer mediaPlayer;
  private float[] volumes = new float[3];

  private SoundManager()
  {
    if (soundPool != null)
    {
      soundPool.release();
      soundPool = null;
    }
    // Up to 10 streams play at once on the music stream, and the final 0 is the source quality.
    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    // SoundPool.load returns an id at once but decodes in the background, so a playSound right
    // after construction may be silent for a clip not yet loaded.
    eatGoldSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.eat_gold, 1);
    flySoundBegin = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.fly_begin, 1);
    flySoundEnd = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.fly_end, 1);
    jumpBoySound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.jump_boy, 1);
    getHeartSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.get_heart, 1);
    buttonClickSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.button_click, 1);
    upgradeSound = soundPool.load(GameEngine.getInstance().getActivity(),R.raw.upgrade, 1);
    downOffSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.downoff, 1);
    upgradeRoleSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.upgrade_role, 1);
    gameOverSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.gameover, 1);
    bigSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.big, 1);
    guaiSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.guai, 1);
    secJumpSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.sec_jump, 1);
    jumpSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.jump, 1);
    coinFlySound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.coin_fly, 1);
    eatYinSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.eat_yin, 1);
    eatTongSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.eat_tong, 1);

    byEatSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.by_eat, 1);
    
    hudunSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.hudun, 1);
    openingSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.opening_sound, 1);
    countdownSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.countdownsnd, 1);
    yujinSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.yujin, 1);
    overFeidanSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.over_feidan, 1);
    shieldSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.shield, 1);
    suckinSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.suckin, 1);
    bigRoadSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.bigroad, 1);
    turnSound = soundPool.load(GameEngine.getInstance().getActivity(), R.raw.turn, 1);
    
    // Effects play at 0.5 and music at 0.9, and both are fixed here.
    volumes[1] = 0.5f;
    volumes[0] = 0.9f;
    
  }

  public static SoundManager getInstance()
  {
    // Locking the class keeps two threads from both finding instance null and building two pools.
    synchronized (SoundManager.class)
    {
      if(instance == null)
      {
        instance = new SoundManager();
      }
    }
    return instance;
  }

  public final void playMusic(int resId)
  {
    // The old player is released before being replaced, whether it plays, is paused or never started.
    if (mediaPlayer != null)
    {
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
    }
    mediaPlayer = MediaPlayer.create(GameEngine.getInstance().getActivity(), resId);
    mediaPlayer.setLooping(true);
    // With music off, the new player is still created and set to loop, just not started.
    // resumeMusic starts it once musicEnabled is true again.
    if (musicEnabled)
    {
      mediaPlayer.setVolume(volumes[0], volumes[0]);
      mediaPlayer.start();
    }
  }

  /**
   * soundId is the sound ID from load and priority the SoundPool priority. Nothing plays while
   * soundEnabled is false.
   */
  public final void playSound(int soundId, int priority)
  {
    if (soundEnabled)
    {
      // The same volume goes to both channels, loop 0 plays the clip once, and rate 1 is normal
      // speed.
      soundPool.play(soundId, volumes[1], volumes[1], priority, 0, 1F);
    }
  }

  /**
   * 暂停背景音乐播放
   */
  public final void pauseMusic()
  {
    // mediaPlayer is null until playMusic has run, so this does nothing before then.
    if (mediaPlayer != null && mediaPlayer.isPlaying())
    {
      mediaPlayer.pause();
    }
  }

  /**
   * 恢复背景音乐播放
   */
  public final void resumeMusic()
  {
    // MenuScreen sets musicEnabled before calling this, so turning music on does start playback.
    if (musicEnabled)
    {
      if (mediaPlayer != null && !mediaPlayer.isPlaying())
      {
        mediaPlayer.start();
      }
    }
  }
}
