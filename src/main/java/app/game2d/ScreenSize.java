/*
 * Mutable width-height pair that Node returns by reference.
 */
package app.game2d;

/** 宽和高, 设计坐标 **/
public final class ScreenSize {
	public float width;
	public float height;
}
