/*
 * Draws a number as a row of digit glyphs cut from one texture strip, where digit d starts at x =
 * d*digitWidth. setValue must run before draw, since the digit array is empty until then; negative
 * values show as 0.
 */
package jjx.game.commn;

import app.game2d.BitmapTexture;
import app.game2d.Node;
import javax.microedition.khronos.opengles.GL10;

public final class DigitSprite extends Node {
	private BitmapTexture drawer;

	private int value;

	/** 保存数字 **/
	private byte[] digits;

	private int digitWidth;
	private int digitHeight;

	/** 数字的间隙 **/
	private int gap;

	/** 显示的方向: 0为左, 1为中, 2为右 **/
	private int direction;

	public DigitSprite(final BitmapTexture drawer, final int digitWidth,
			final int digitHeight, final int direction) {
		this.drawer = drawer;
		this.digitWidth = digitWidth;
		this.digitHeight = digitHeight;
		this.direction = direction;
	}

	/**
	 * 设置显示的数字值
	 * 
	 * @param v
	 */
	public final void setValue(final int v) {
		digits = GameUtil.toDigits(v);
		value = v;
	}

	/** 将数字之间的间隔设为-1 **/
	public final void resetGap() {
		gap = -1;
	}

	@Override
	public final void draw(final GL10 gl) {
		// Centre (1) and right (2) modes walk digits from the last one backwards; each step is
		// digitWidth+gap, e.g. width 10 with gap -1 places digits 9 apart.
		for (int i = 0; i < digits.length; i++) {
			switch (direction) {
			case 0:
				// 左对齐, 从x向右绘制
				drawer.drawRegion(gl, getX() + i * (digitWidth + gap),
						getY(), digits[i] * digitWidth, 0.0F, digitWidth,
						digitHeight, false);
				break;
			case 1:
				// 居中
				drawer.drawRegion(gl, getX() - i * (digitWidth + gap)
						+ digits.length * (digitWidth + gap) / 2,
						getY(), digits[digits.length - 1 - i]
								* digitWidth, 0.0F, digitWidth, digitHeight, false);
				break;
			case 2:
				// 右对齐, 从x向左绘制
				drawer.drawRegion(gl, getX() - i * (digitWidth + gap),
						getY(), digits[digits.length - 1 - i]
								* digitWidth, 0.0F, digitWidth, digitHeight, false);
				break;
			}
		}
	}
}
