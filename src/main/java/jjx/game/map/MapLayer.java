/*
 * Layer entry from a map file; zOrder holds the element id read before it.
 */
package jjx.game.map;

public final class MapLayer extends MapElement {

	public String layerName;
	public String tag;
	public float scrollX;
	public float scrollY;
	public float opacity;
	public int blendMode;
	public int zOrder;

	public MapLayer() {
	}
}
