/*
 * Mutable holder for five integer padding amounts, with no behavior of its own.
 */
package jjx.game.commn;

public final class Spacing
{
	public int leftPad;
	public int rightPad;
	public int topPad;
	public int bottomPad;
	public int extraPad;
}
