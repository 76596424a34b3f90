/*
 * Renders one line of text into a bitmap and draws it as a texture at the node's position. setText
 * rebuilds the bitmap and sets the node's size to the measured text width and height.
 */
package app.game2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.TextPainter;

/**
 * 一行文字, 用TextPainter画进纹理.
 */
public final class LoadingView extends Node {
	private final TextPainter painter;
	private BitmapTexture texture;

	public LoadingView(final TextPainter painter) {
		this.painter = painter;
	}

	public final void setText(final String s) {
		final float w = painter.textWidth(s);
		final float h = painter.getTextHeight();
		// Each side is clamped to at least 1 pixel because createBitmap rejects zero sizes, as
		// happens with an empty string.
		final Bitmap bm = Bitmap.createBitmap((int) Math.max(1, w), (int) Math.max(1, h), Bitmap.Config.ARGB_8888);
		painter.enableAntiAlias();
		painter.resetColor();
		// The ascent is negative, so drawing the baseline at minus the ascent puts the tallest
		// glyphs at the bitmap's top edge.
		new Canvas(bm).drawText(s, 0, -painter.getFontMetrics().ascent, painter.getPaint());
		texture = new BitmapTexture(bm);
		setDimensions(w, h);
	}

	@Override
	public final void draw(final GL10 gl) {
		if (texture != null) {
			texture.draw(gl, getX(), getY());
		}
	}
}
