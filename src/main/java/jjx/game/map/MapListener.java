package jjx.game.map;

/**
 * 地图监听器接口.
 */
public interface MapListener {

	/**
	 * 当地图加载完成后.
	 */
	public void onMapLoaded(MapData mapData);

}
