package jjx.game.map;

/**
 * Base of the map records; name tells which subclass the record is.
 */
public class MapElement {

	/** 元素类型: "MapLayer" 或 "Sprite". */
	public String name;

	public MapElement() {
	}
}
