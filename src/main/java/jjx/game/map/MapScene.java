/*
 * Base scene that keeps loaded images and sprite sets across successive maps. layerBitmaps maps
 * layer names to textures, spriteData maps sprite-set names to loadSpriteData lists, and sprites
 * holds the images those sets share. onMapLoaded compares the new map with what is held: it
 * releases layer textures, sets and images no longer named and keeps those still named. It then
 * loads the missing ones, builds children through the subclass's addMapLayer and addSprite, and
 * re-enables input. onInit releases every texture and clears all tables.
 */
package jjx.game.map;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import app.game2d.BitmapTexture;
import app.game2d.GameEngine;
import app.game2d.LayerGroup;
import jjx.game.commn.Spacing;
import jjx.game.input.InputDispatcher;

/**
 * 地图场景: 装饰加载后的地图. 该场景实现了{@link MapListener}接口.
 * <p>
 * <strong>TIPS: </strong>
 * <ul>
 * <li>地图元素在{@link #onMapLoaded(MapData)}中通过{@link #addMapLayer(MapLayer)}和{@link #addSprite(Sprite)}加入.
 * <li>地图保存当前加载好的精灵数据(Sprites)和图片数据
 * </ul>
 */
public abstract class MapScene extends LayerGroup implements MapListener {

	/** 地图的宽度. */
	public int mapWidth;
	/** 地图的高度. */
	public int mapHeight;

	/** 精灵数据组. */
	public final Hashtable spriteData = new Hashtable();

	/** 地图图片数据组. */
	public final Hashtable<String, BitmapTexture> layerBitmaps = new Hashtable<String, BitmapTexture>();
	/** 精灵图片数据组. */
	public final ArrayList sprites = new ArrayList();

	/** 碰撞检测数据组. */
	public final ArrayList collisions = new ArrayList();

	/**
	 * 获取精灵bitmap所在列表的索引. 
	 * 
	 * @param spriteName
	 * @return 如果不存在, 返回-1, 如果成功, 返回索引值
	 */
	public final int indexOfSprite(String spriteName) {
		// Searches from the end, so with repeated names the last match wins; returns -1 when
		// absent.
		for (int j = sprites.size() - 1; j >= 0; --j) {
			SpriteEntry se = (SpriteEntry) sprites.get(j);
			if (se.name.equals(spriteName)) {
				return j;
			}
		}
		return -1;
	}

	@Override
	public void onInit(GL10 gl) {
		super.onInit(gl);
		Enumeration e;
		e = layerBitmaps.keys();
		System.out.println("-------------------destroy mapImg--------------------");
		// Textures are released on the gl passed in here, while onMapLoaded uses the engine's GL.
		while (e.hasMoreElements()) {
			String s = (String) e.nextElement();
			BitmapTexture b;
			b = layerBitmaps.get(s);
			if (b != null) {
				b.release(gl);
				System.out.println("clear mapImg" + s);
			}
		}
		System.out.println("-------------------destroy mapImg--------------------");
		for (int i = 0; i < sprites.size(); i++) {
			SpriteEntry se = (SpriteEntry) sprites.get(i);
			se.bitmap.release(gl);
			System.out.println("clear sprite bitmap=" + se.name);
		}
		sprites.clear();

		spriteData.clear();
		layerBitmaps.clear();
		collisions.clear();

		super.onInit(gl);
	}

	@Override
	public final void onMapLoaded(MapData mapData) {
		mapWidth = mapData.width;
		mapHeight = mapData.height;
		{
			// Hashtable key enumerations are not fail-fast, so removing a key while enumerating
			// does not throw.
			Enumeration keys = layerBitmaps.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (!mapData.layerNames.contains(key)) {
					System.out.println("-------------------destroy mapImg--------------------");
					BitmapTexture b = layerBitmaps.get(key);
					layerBitmaps.remove(key);
					System.out.println("layerBitmapRes.size=" + layerBitmaps.size());
					if (b != null) {
						System.out.println("clear " + key);
						b.release(GameEngine.getInstance().getGL());
					}
					System.out.println("-------------------destroy mapImg--------------------");
				}
			}
			keys = layerBitmaps.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				System.out.println("has layer  " + key);
			}
		}
		{
			// Example: old layers "sky" and "cave", new ones "sky" and "town". cave was released
			// above, sky is kept, and town is loaded here.
			Iterator iterator = mapData.layerNames.iterator();
			while (iterator.hasNext()) {
				String layerName = (String) iterator.next();
				if (!layerBitmaps.containsKey(layerName)) {
					System.out.println("new load layer " + layerName);
					Bitmap b = MapLoader.loadBitmap(layerName);
					layerBitmaps.put(layerName, new BitmapTexture(b));
				}
			}
		}

		// Extra names from the subclass join the map's list before the comparison, so their sets
		// are kept or loaded like the map's own. A repeated name loads once because of the
		// containsKey check below.
		String spts[] = getSpriteNames();
		if (spts != null) {
			for (int i = 0; i < spts.length; i++) {
				if (spts[i] != null) {
					mapData.spriteNames.add(spts[i]);
				}
			}
		}

		/*
		 * 上一关有, 这个地图没有, 删除
		 */
		ArrayList useless = new ArrayList();
		{
			Enumeration keys = spriteData.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (!mapData.spriteNames.contains(key)) {
					System.out.println("----------------delet sprite " + key + "---------------------");
					ArrayList list = (ArrayList) spriteData.get(key);
					spriteData.remove(key);
					// Index 3 holds image names; shorter lists, left by a failed sprite read,
					// contribute none.
					if (list.size() > 3) {
						String[] imgNames = (String[]) list.get(3);
						for (int i = 0; i < imgNames.length; i++) {
							useless.add(imgNames[i]);
						}
					}
				}
			}
		}
		// Only sets that survived the removal above remain in spriteData here; sets loaded below
		// are not yet present.
		ArrayList inUse = new ArrayList();
		/*
		 * 所有精灵集中的图片
		 */
		{
			Enumeration keys = spriteData.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				System.out.println("has sprite  " + key);
				ArrayList list = (ArrayList) spriteData.get(key);

				if (list.size() > 3) {
					String[] imgNames = (String[]) list.get(3);

					for (int i = 0; i < imgNames.length; i++) {
						inUse.add(imgNames[i]);
					}
				}
			}
		}
		/*
		 * 删除的图片中, 不被其余精灵使用的
		 */
		for (int i = useless.size() - 1; i >= 0; i--) {
			String imgName = (String) useless.get(i);
			// Example: dropped set A uses x and y, and kept set B uses y. Only x is released and
			// removed from sprites.
			if (!inUse.contains(imgName)) {
				int idx = indexOfSprite(imgName);
				if (idx != -1) {
					SpriteEntry se = (SpriteEntry) sprites.get(idx);
					System.out.println("clear sprite bitmap=" + se.name);
					se.bitmap.release(GameEngine.getInstance().getGL());
					sprites.remove(se);
				}
			}
		}

		// A released image needed by a set loaded here is loaded again, since loadSpriteData
		// checks sprites for it.
		Iterator iterator = mapData.spriteNames.iterator();
		while (iterator.hasNext()) {
			String sptName = (String) iterator.next();
			if (!spriteData.containsKey(sptName)) {
				System.out.println("new load sprite " + sptName);
				spriteData.put(sptName, MapLoader.loadSpriteData(sptName, this));
			}
		}

		// Elements reach the subclass's add methods in file order; names other than MapLayer and
		// Sprite are skipped.
		Iterator iter = mapData.elements.iterator();
		while (iter.hasNext()) {
			MapElement object = (MapElement) iter.next();

			if (object.name.equals("MapLayer")) {
				addMapLayer((MapLayer) object);
			}
			if (object.name.equals("Sprite")) {
				addSprite((Sprite) object);
			}
		}
		// A map loaded over another one replaces its collision rects.
		collisions.clear();
		iter = mapData.collisionRects.iterator();
		while (iter.hasNext()) {
			Spacing pair = (Spacing) iter.next();
			collisions.add(pair);
		}
		// If an add method throws, this is skipped and loadMap's catch re-enables input instead.
		InputDispatcher.getInstance().setEnabled(true);
	}

	/**
	 * 添加地图层: 层是该场景的一个子节点.
	 * 
	 * @param layer
	 */
	public abstract void addMapLayer(MapLayer layer);

	/**
	 * 添加精灵.
	 * 
	 * @param sprite
	 */
	public abstract void addSprite(Sprite sprite);

	/**
	 * 获取场景的精灵. 这些精灵名称将被加载.
	 * 
	 * @return
	 */
	public abstract String[] getSpriteNames();
}
