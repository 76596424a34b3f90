/*
 * Wraps an Android Paint set to a shared sans-serif typeface and uses it to measure text. Each
 * instance fixes its text size and reads the font metrics once, at construction, so width and
 * height results follow that size. Callers draw through the Paint returned by getPaint.
 */
package jjx.game.commn;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Use: Rendering text.
 */
public final class TextPainter
{
	private Paint.FontMetrics metrics;
	private static Typeface typeface = Typeface.create(Typeface.SANS_SERIF, 0);
	private Paint paint;
	private int textSize;
	/**
	 * This field must stay below typeface, because statics initialize in order and the private
	 * constructor needs typeface already set.
	 */
	private static final TextPainter defaultPainter = new TextPainter(TextPainter.typeface);
	private int color;

	public TextPainter(final int textSize)
	{
		this.paint = new Paint();
		this.textSize = textSize;
		this.paint.setTypeface(TextPainter.typeface);
		this.paint.setTextSize(textSize);
		this.metrics = this.paint.getFontMetrics();
	}

	/**
	 * Sets the typeface shared by all TextPainters.
	 */
	private TextPainter(final Typeface tf)
	{
		TextPainter.typeface = tf;
		this.paint = new Paint();
		this.textSize = 20;
		this.paint.setTypeface(TextPainter.typeface);
		this.paint.setTextSize(this.textSize);
		this.paint.setColor(Color.WHITE);
		this.metrics = this.paint.getFontMetrics();
	}

	/**
	 * @return the width of the char c when rendered.
	 */
	public final float charWidth(final char c)
	{
		final float[] widths = new float[1];
		this.paint.getTextWidths(String.valueOf(c), widths);
		return (float) Math.ceil(widths[0]);
	}

	public final float textWidth(final String s)
	{
		final float[] widths = new float[s.length()];
		this.paint.getTextWidths(s, widths);
		float total = 0;
		for (int i = 0; i < widths.length; i++)
		{
			// Each glyph width is rounded up before summing, so two glyphs of 2.2 give 6 rather
			// than 5; an empty string gives 0.
			total += Math.ceil(widths[i]);
		}
		return total;
	}

	public final void resetColor()
	{
		this.paint.setColor(this.color = Color.WHITE);
	}

	public final void enableAntiAlias()
	{
		this.paint.setAntiAlias(true);
	}

	public final float getTextHeight()
	{
		// Ascent is negative, so subtracting it adds both extents, and the sum is rounded up to
		// whole pixels.
		return (float) Math.ceil(this.metrics.descent - this.metrics.ascent);
	}

	public final Paint.FontMetrics getFontMetrics()
	{
		return this.metrics;
	}

	public final Paint getPaint()
	{
		return this.paint;
	}
}
