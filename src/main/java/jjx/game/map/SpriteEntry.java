/*
 * Pairs an image name with its texture; MapScene.sprites holds these for indexOfSprite lookups.
 */
package jjx.game.map;

import app.game2d.BitmapTexture;

public final class SpriteEntry {

	/**
	 * 图片精灵的名称
	 */
	public String name;

	/**
	 * 图片bitmap
	 */
	public BitmapTexture bitmap;

	public SpriteEntry(String name, BitmapTexture bitmap) {
		this.name = name;
		this.bitmap = bitmap;
	}

}
