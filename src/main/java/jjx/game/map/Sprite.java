package jjx.game.map;

public final class Sprite extends MapElement {

	public int id;

	public String spriteName;

	/**
	 * ReplayScreen chooses the widget type from this name.
	 */
	public String imageName;

	public int frameCount;

	public float x;

	public float y;

	public int width;

	public int height;

	public float rotation;

	/** 0 shows the sprite; any other value hides it. */
	public int visibility;

	public int animation;

	public Sprite() {
	}
}
