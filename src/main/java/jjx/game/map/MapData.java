/*
 * Plain holder filled by MapLoader.loadMap and passed to onMapLoaded; layerNames keeps each name
 * once.
 */
package jjx.game.map;

import java.util.ArrayList;

public final class MapData {

	/** 地图的宽度. */
	public int width;

	/** 地图的高度. */
	public int height;

	public ArrayList spriteNames = new ArrayList();

	/** 层图片数据组. */
	public ArrayList layerNames = new ArrayList();

	/** 地图元素数据. */
	public ArrayList elements = new ArrayList();

	/** 碰撞检测数据组. */
	public ArrayList collisionRects = new ArrayList();
}
