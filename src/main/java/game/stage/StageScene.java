/*
 * Holds one level. It loads a randomly chosen map, splits its layers into platform Traps and item
 * or enemy Monsters, and sorts both lists by x so that Player and update only need to scan the
 * leftmost entries. Each update reloads a map when reloadRequested is set, drops sprites that have
 * scrolled left of the camera, and reveals those entering the right edge of the view. A cooldown
 * flag, set by startCooldown and cleared 2000 ms later by ClearFlagTask, suppresses newly entering
 * enemies and obstacles, and SetFlagTask later sets specialPending for a jiancijin hazard.
 * Platform and honglvd textures are cached in static arrays shared across instances and released
 * on each load.
 */
package game.stage;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Timer;

import jjx.game.commn.AnimSprite;
import jjx.game.commn.GameUtil;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import app.game2d.BitmapTexture;
import app.game2d.Camera;
import app.game2d.GameConfig;
import app.game2d.GameEngine;

//舞台场景
public final class StageScene extends MapScene
{
  public GameScreen world;
  /**
   * Static texture cache indexed 0 taijie3, 1 taijie4, 2 ttkupaoqiao1. addMapLayer fills it when a
   * slot is null, and loadMap empties it.
   */
  public static BitmapTexture[] platformImages = new BitmapTexture[3];
  /**
   * Same kind of cache for honglvd (slot 0) and honglvd2 (slot 1).
   */
  public static BitmapTexture[] honglvdImages = new BitmapTexture[2];
  /**
   * Raw lists holding Monster and Trap objects, sorted by x after a load. Player also removes
   * monsters from this list during play.
   */
  public ArrayList monsters;
  public ArrayList traps;
  /**
   * Written by ClearFlagTask on a Timer thread.
   */
  boolean cooldownActive = false;
  public boolean reloadRequested = false;	//加载标志
  boolean specialPending = false;				//设置标志

  public StageScene(GameScreen screen)
  {
    world = screen;
    this.monsters = new ArrayList();
    this.traps = new ArrayList();
    String[] maps = {"map0","map1","map2"};  // 关卡地图资源
    loadMap(maps[GameUtil.randomInt(0, maps.length - 1)]);
  }
  private void loadMap(String mapName)
  {
//加载MAP
    if (platformImages != null)
    {
      int i = 0;
      while (i < platformImages.length)
      {
        if (platformImages[i] != null)
        {
          platformImages[i].release(GameEngine.getInstance().getGL());
          platformImages[i] = null;
        }
        i += 1;
      }
    }
    if (honglvdImages != null)
    {
      int i = 0;
      while (i < honglvdImages.length)
      {
        if (honglvdImages[i] != null)
        {
          honglvdImages[i].release(GameEngine.getInstance().getGL());
          honglvdImages[i] = null;
        }
        i += 1;
      }
    }
    // Only addMapLayer adds to these lists, so after clearing them they hold just the new map's
    // layers.
    this.traps.clear();
    this.monsters.clear();
    removeAllChildren(false);
    MapLoader.loadMap(mapName, this);
    //按x坐标排序
    int i = 1;
    // Bubble sort: pass i leaves the i-th largest x at the end. Only a strict > swaps, so equal x
    // values keep their order.
    while (i < this.monsters.size())
    {
      int j = 0;
      while (j < this.monsters.size() - i)
      {
        Monster l = (Monster)this.monsters.get(j);
        Monster m = (Monster)this.monsters.get(j + 1);
        if (l.x() > m.x())
        {
          this.monsters.set(j, m);
          this.monsters.set(j + 1, l);
        }
        j += 1;
      }
      i += 1;
    }
    i = 1;
    while (i < this.traps.size())
    {
      int j = 0;
      while (j < this.traps.size() - i)
      {
        Trap l = (Trap)this.traps.get(j);
        Trap m = (Trap)this.traps.get(j + 1);
        if (l.x() > m.x())
        {
          this.traps.set(j, m);
          this.traps.set(j + 1, l);
        }
        j += 1;
      }
      i += 1;
    }
    // Cleared after loading, so one request causes one reload.
    this.reloadRequested = false;
  }

  @Override
  public final String[] getSpriteNames()
  {
//获取精灵名
    return null;
  }

  @Override
  public final void update()
  {
    // At most 20 traps are scanned per frame; i is reused below as the loop bound.
    int i = 20;
    if (this.reloadRequested)
    {
      String[] maps = {"map0","map1","map2"};  // 关卡地图资源
      loadMap(maps[GameUtil.randomInt(0, maps.length - 1)]);
    }
    try
    {
      if (this.traps.size() < 20) {
        i = this.traps.size();
      }
      int j = i;
      i = 0;
      while (i < j)
      {
        Trap tra = (Trap)this.traps.get(i);
        // Fully left of the camera: removed from the list and the scene, with an index step-back
        // for the shifted list.
        if (tra.x() + tra.getSize().width < Camera.getInstance().getX())
        {
          this.traps.remove(tra);
          tra.getParent().removeChild(tra, false);
          i -= 1;
          j -= 1;
        }
        else if (tra.x() < Camera.getInstance().getX() + GameConfig.designWidth && !tra.isVisible())
        {
          tra.setVisible(true);
          if (this.specialPending)
          {
            Hazard jiancijin = GameScreen.acquireEffect(world.jiancijinPool);
            if (jiancijin != null)
            {
              // The hazard sits 100 px in and 30 px down from the trap's origin.
              jiancijin.setX(tra.x() + 100.0F);
              jiancijin.setAnimation(0);
              jiancijin.setY(tra.y() + 30.0F);
            }
            this.specialPending = false;
          }
          else if ((GameScreen.getDistance() > 12000) && (!this.cooldownActive) && (GameUtil.randomInt(0, 40) == 5))
          {
            startCooldown();
            new Timer().schedule(new SetFlagTask(this), 1200L);
          }
        }
        i += 1;
      }
      // At most 60 monsters are scanned per frame.
      int k = 60;
      if (this.monsters.size() < 60) {
        k = this.monsters.size();
      }
      j = k;
      k = 0;
      while (k < j)
      {
        Monster mou = (Monster)this.monsters.get(k);
        if (mou.x() + mou.getSize().width < Camera.getInstance().getX())
        {
          this.monsters.remove(mou);
          mou.getParent().removeChild(mou, false);
          k -= 1;
          j -= 1;
        }
        else if (mou.x() < Camera.getInstance().getX() + GameConfig.designWidth)
        {
          // Collectible indices are revealed on entering the view. Enemies and obstacles (the
          // default case) are dropped instead if they would first appear during a cooldown.
          switch (mou.imageIndex)
          {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 8:
          case 10:
            mou.setVisible(true);
            break;
          default:
            //冷却期间不再出现新的怪物
            if (this.cooldownActive && !mou.isVisible())
            {
              this.monsters.remove(mou);
              mou.getParent().removeChild(mou, false);
              // Stepping back keeps the next element, now shifted into slot k, from being skipped.
              k -= 1;
              j -= 1;
              break;
            }
            mou.setVisible(true);
            break;
          }
        }
        k += 1;
      }
    }
    catch (Exception e)
    {
      // A failure mid-scan is printed, and the rest of this frame's checks are skipped.
      e.printStackTrace();
    }
  }

  @Override
  public final void addMapLayer(MapLayer layer)
  {
//添加MAPLAYOUT
    try
    {
      int i = 0;
      // Texture the map loader made for this layer, looked up by layer name.
      BitmapTexture texture = (BitmapTexture)layerBitmaps.get(layer.layerName);
      String str = layer.layerName;
      // The three platform names become Traps; every other layer becomes a Monster.
      if (!str.equals("taijie3.png") && !str.equals("taijie4.png") && !str.equals("ttkupaoqiao1.png"))
      {
        // honglvd layers drop the loader's texture in favor of a cached, stage-specific one.
        if (str.equals("honglvd.png") || str.equals("honglvd2.png"))
        {
          texture.release(GameEngine.getInstance().getGL());
          int j;
          if (str.equals("honglvd.png"))
            j = 0;
          else if (str.equals("honglvd2.png"))
            j = 1;
          else
            j = 0;
          if (honglvdImages[j] == null)
          {
            // Name without ".png". Stage 0 uses it as is, while stage n appends "-n"; for example,
            // honglvd2 on stage 2 loads honglvd2-2.png.
            String bmp = str.substring(0, str.length() - 4);
            if (this.world.currentStage == 0)
              honglvdImages[j] = new BitmapTexture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open(bmp + ".png")));
            else
              honglvdImages[j] = new BitmapTexture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open(bmp + "-" + this.world.currentStage + ".png")));
          }
          texture = honglvdImages[j];
        }
        // The Monster keeps the layer name, so honglvd layers get imageIndex 11 or 12 whatever the
        // stage.
        Monster mou = new Monster(str, texture);
        mou.applyParams(layer);
        mou.updateRect();
        addChild(mou);
        this.monsters.add(mou);
        // Hidden until update sees it enter the view.
        mou.setVisible(false);
      }
      else
      {
        // Platforms likewise replace the loader's texture with the cached, stage-specific one.
        texture.release(GameEngine.getInstance().getGL());
        if (!str.equals("taijie3.png"))
        {
          if (str.equals("taijie4.png"))
            i = 1;
          else if (str.equals("ttkupaoqiao1.png"))
            i = 2;
        }
        if (platformImages[i] == null)
        {
          String bmp = str.substring(0, str.length() - 4);
          if (this.world.currentStage == 0)
            platformImages[i] = new BitmapTexture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open(bmp + ".png")));
          else
            platformImages[i] = new BitmapTexture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open(bmp + "-" + this.world.currentStage + ".png")));
        }
        BitmapTexture platform = platformImages[i];
        Trap p = new Trap(str, platform);
        // Records which cached platform texture the trap uses.
        p.imageIndex = i;
        p.applyParams(layer);
        // The rects are snapshots of x, y and size taken now; moving the trap later leaves them
        // unchanged.
        p.updateRects();
        addChild(p);
        this.traps.add(p);
        p.setVisible(false);
      }
    }
    catch (Exception e)
    {
      // An asset that fails to open skips this layer.
      e.printStackTrace();
    }
  }

  @Override
  public final void addSprite(Sprite sprite)
  {
    // Map sprites become plain AnimSprites that are added to neither list, so they take no part in
    // collisions.
    AnimSprite animSprite = new AnimSprite(sprite.imageName, this);
    animSprite.applyInfo(sprite);
    animSprite.useRelativePosition();
    addChild(animSprite);
  }

  public final void startCooldown()
  {
	  // Repeat calls while active neither extend the cooldown nor schedule another timer, so a
	  // cooldown lasts 2000 ms from its first call.
	  if (!cooldownActive)
	    {
	      cooldownActive = true;
	      new Timer().schedule(new ClearFlagTask(this), 2000L);
	    }
  }
}
