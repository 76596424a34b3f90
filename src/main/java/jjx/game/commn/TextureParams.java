/*
 * Four GL texture parameter values, the min and mag filters and the S and T wrap modes, held as
 * public ints set by the constructor.
 */
package jjx.game.commn;

/** 纹理的过滤和环绕参数 **/
public final class TextureParams {
	public int minFilter;
	public int magFilter;
	public int wrapS;
	public int wrapT;

	public TextureParams(final int minFilter, final int magFilter, final int wrapS, final int wrapT) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		this.wrapS = wrapS;
		this.wrapT = wrapT;
	}
}
