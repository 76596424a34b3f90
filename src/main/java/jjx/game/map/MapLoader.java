/*
 * Static readers for game assets. loadMap reads a binary map with DataInputStream, builds a
 * MapData and passes it to the listener, which for MapScene loads images and sprite sets through
 * loadBitmap and loadSpriteData. Both binary formats are read strictly in sequence as big-endian
 * ints and modified-UTF strings and carry no section lengths, so fields must be read in exactly
 * the written order. Input dispatch is switched off while loadMap runs.
 */
package jjx.game.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.game2d.BitmapTexture;
import app.game2d.GameEngine;
import jjx.game.commn.PointPair;
import jjx.game.commn.Spacing;
import jjx.game.input.InputDispatcher;

/**
 * 地图加载器: 只读静态类.
 */
public final class MapLoader {

	/**
	 * 加载图片
	 * 
	 * @param fileName
	 * @return
	 */
	public static final Bitmap loadBitmap(String fileName) {
		// Returns null when neither attempt opens the asset. decodeStream itself returns null,
		// without throwing and so without a retry, for data it cannot decode.
		Bitmap bitmap = null;
		try {
			InputStream is = GameEngine.getInstance().getActivity().getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			try {
				// 改用 jpg 扩展名重试
				fileName = fileName.substring(0, fileName.indexOf(".")) + "." + "jpg";
				InputStream is = GameEngine.getInstance().getActivity().getAssets().open(fileName);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();

			} catch (Exception e1) {
				e.printStackTrace();
				e.printStackTrace();
			}
		}

		return bitmap;

	}

	/**
	 * 加载精灵图片以及动画信息
	 * 
	 * @param fileName
	 * @param scene
	 * @return
	 */
	public static final ArrayList loadSpriteData(String fileName, MapScene scene) {

		ArrayList ret = new ArrayList();

		// The result list holds, in order, slices, frame sets, animations, image names and the
		// frame library, at indexes 0 to 4; MapScene reads index 3 as String[].
		try (DataInputStream input = new DataInputStream(GameEngine.getInstance().getActivity().getResources().getAssets().open(fileName + ".spt"))) {
			/*
			 * 加载图片
			 */
			int imgNum = input.readInt();
			String[] imageNames = new String[imgNum];
			for (int i = 0; i < imgNum; ++i) {
				imageNames[i] = input.readUTF();
			}
			// An image already in scene.sprites, loaded by another sprite set, is not loaded
			// again, so sets sharing images share one texture.
			for (int i = 0; i < imageNames.length; ++i) {
				if (scene.indexOfSprite(imageNames[i]) == -1) {
					BitmapTexture bitmap = new BitmapTexture(loadBitmap(imageNames[i]));
					scene.sprites.add(new SpriteEntry(imageNames[i], bitmap));
				}
			}
			/*
			 * 切片读取
			 */
			int type1Length = input.readInt();
			int[][] slices = new int[type1Length][];
			for (int i = 0; i < slices.length; ++i) {
				// Each slice is five ints and each frame entry six, a count fixed by the format
				// rather than read from it.
				slices[i] = new int[5];
				for (int j = 0; j < slices[i].length; ++j) {
					slices[i][j] = input.readInt();
				}
			}
			ret.add(slices);

			/*
			 * 帧信息读取
			 */
			int[][][] frameSet = new int[input.readInt()][][];
			for (int i = 0; i < frameSet.length; ++i) {
				frameSet[i] = new int[input.readInt()][];

				for (int j = 0; j < frameSet[i].length; ++j) {
					frameSet[i][j] = new int[6];
					for (int k = 0; k < frameSet[i][j].length; ++k) {
						frameSet[i][j][k] = input.readInt();
					}
				}
			}
			ret.add(frameSet);

			/*
			 * 动画读取
			 */
			int anims[][] = new int[input.readInt()][];
			for (int i = 0; i < anims.length; ++i) {
				anims[i] = new int[input.readInt()];
				for (int j = 0; j < anims[i].length; ++j) {
					anims[i][j] = input.readInt();
				}
			}
			ret.add(anims);
			/*
			 * 图片名称
			 */
			ret.add(imageNames);

			/*
			 * 帧库
			 */
			int[][] frames = new int[input.readInt()][];
			for (int i = 0; i < frames.length; ++i) {
				frames[i] = new int[6];
				frames[i][0] = input.readInt();
				frames[i][1] = input.readInt();
				frames[i][2] = input.readInt();
				frames[i][3] = input.readInt();
				frames[i][4] = input.readInt();
				frames[i][5] = input.readInt();
			}
			ret.add(frames);

		} catch (Exception e) {
			// 读取失败时返回已读取的部分
		}
		// Example: a read failing inside the animations leaves two entries, so callers checking
		// size > 3 find no image names.
		return ret;
	}

	/**
	 * 加载地图.
	 * 
	 * @param mapName 地图名称
	 * @param listener 地图加载完成的监听器
	 */
	public static final void loadMap(String mapName, MapListener listener) {

		// Input stays off until onMapLoaded finishes. If loading throws, the listener is never
		// called and input is turned on again.
		InputDispatcher.getInstance().setEnabled(false);

		MapData mapData = new MapData();
		try (DataInputStream input = new DataInputStream(GameEngine.getInstance().getActivity().getResources().getAssets().open(mapName))) {
			int i;
			mapData.width = input.readInt();
			mapData.height = input.readInt();
			/*
			 * read sprite names
			 */
			int spriteNum = input.readInt();
			for (i = 0; i < spriteNum; ++i) {
				String spt = input.readUTF();
				mapData.spriteNames.add(spt);
			}
			String name;
			int id;
			/*
			 * header
			 */
			int headerLength = input.readInt();
			// Each element starts with a type name and id. MapLayer and Sprite then read their own
			// fields, and any other name reads nothing more.
			for (i = 0; i < headerLength; ++i) {
				name = input.readUTF();
				id = input.readInt();

				if (name.equals("MapLayer")) {
					MapLayer layer = new MapLayer();

					layer.name = name;
					layer.zOrder = id;

					layer.layerName = input.readUTF();

					addLayerName(mapData, layer.layerName);

					layer.tag = input.readUTF();
					// scrollX and scrollY are stored as ints and widened to float.
					layer.scrollX = input.readInt();
					layer.scrollY = input.readInt();
					layer.opacity = input.readFloat();
					layer.blendMode = input.readInt();

					mapData.elements.add(layer);

				} else if (name.equals("Sprite")) {
					Sprite spr = new Sprite();

					spr.name = name;
					spr.id = id;

					spr.spriteName = input.readUTF();
					spr.imageName = input.readUTF();
					spr.frameCount = input.readInt();
					spr.x = input.readInt();
					spr.y = input.readInt();
					spr.width = input.readInt();
					spr.height = input.readInt();
					spr.rotation = input.readFloat();
					spr.visibility = input.readInt();
					spr.animation = input.readInt();

					mapData.elements.add(spr);

				}
			}
			/*
			 * collision table
			 */
			int collisionTableSize = input.readInt();
			// Each entry is six ints, read in full so the collision rects that follow start at the
			// right offset.
			for (i = 0; i < collisionTableSize; ++i) {

				int x0, y0;
				x0 = input.readInt();
				y0 = input.readInt();

				int x1, y1;
				x1 = input.readInt();
				y1 = input.readInt();
				PointPair pair = new PointPair(new Point(x0, y0), new Point(x1, y1));

				pair.dx = input.readInt();
				pair.dy = input.readInt();
			}

			int collisionRectNum = input.readInt();

			for (i = 0; i < collisionRectNum; ++i) {
				Spacing rect = new Spacing();

				// Pad order in the file is top, right, bottom, extra, left.
				rect.topPad = input.readInt();
				rect.rightPad = input.readInt();
				rect.bottomPad = input.readInt();
				rect.extraPad = input.readInt();
				rect.leftPad = input.readInt();

				mapData.collisionRects.add(rect);
			}
			// Exceptions thrown by the listener itself land in the same catch, which turns input
			// back on.
			listener.onMapLoaded(mapData);

		} catch (Exception e) {
			e.printStackTrace();
			InputDispatcher.getInstance().setEnabled(true);
		}
	}

	/**
	 * Linear duplicate check that keeps first-seen order: "sky", "sky", "ground" gives ["sky",
	 * "ground"].
	 */
	private static final void addLayerName(MapData mapData, String name) {
		boolean newName = true;
		for (int i = 0; i < mapData.layerNames.size(); ++i) {
			String lname = (String) mapData.layerNames.get(i);
			if (lname.equals(name)) {
				newName = false;
				break;
			}
		}
		if (newName)
			mapData.layerNames.add(name);
	}
}
