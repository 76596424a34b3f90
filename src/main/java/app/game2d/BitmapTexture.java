/*
 * Wraps an Android bitmap as an OpenGL ES 1.0 texture that can be drawn whole or in part as a
 * screen-space quad. The constructor pads the image to power-of-two dimensions when needed and
 * records what fraction of the padded texture the real image covers. The GL upload is deferred to
 * the first draw call, so it runs on whichever thread is drawing with the GL context. draw and
 * drawRegion refill one shared pair of direct float buffers on every call, so calls on one
 * instance must not overlap. release frees both the GL texture and any bitmap not yet uploaded.
 */
package app.game2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.commn.TextureParams;

public final class BitmapTexture {
	/**
	 * Fraction of the padded texture width that the image fills; for example, width 100 pads to
	 * 128, giving 0.78125.
	 */
	private float uScale = 1;
	private float vScale = 1;
	private int width;
	private int height;
	private int texWidth;
	private int texHeight;
	private FloatBuffer texCoordBuffer;
	private FloatBuffer vertexBuffer;
	private Bitmap bitmap = null;
	/**
	 * -1 means no GL texture exists yet; ensureUploaded and release both test this sentinel.
	 */
	private int textureId = -1;
	/**
	 * Filters and wrap modes are read only at upload, so replacing them after the first draw
	 * leaves the existing texture unchanged.
	 */
	private TextureParams params = new TextureParams(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE, GL10.GL_CLAMP_TO_EDGE);
	
	public BitmapTexture(Bitmap image) {
		this.width = image.getWidth();
		this.height = image.getHeight();
		this.texHeight = nextPowerOfTwo(height);
		this.texWidth = nextPowerOfTwo(width);
		this.uScale = (float) this.width / texWidth;
		this.vScale = (float) this.height / texHeight;
		// The image is drawn at the top-left of the padded bitmap, so texture coordinates
		// 0..uScale and 0..vScale cover exactly the original pixels.
		if (this.uScale != 1 || this.vScale != 1) {
			// Pad the image into a power-of-two sized bitmap
			final Bitmap padded = Bitmap.createBitmap(texWidth, texHeight, image.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(padded);
			canvas.drawBitmap(image, 0, 0, null);
			bitmap = padded;
		} else {
			bitmap = image;
		}
		// Sized for 4 vertices of 2 floats at 4 bytes each; GL reads vertex and coordinate arrays
		// from direct, native-order buffers.
		final ByteBuffer byteBuf = ByteBuffer.allocateDirect(4 * 2 * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		texCoordBuffer = byteBuf.asFloatBuffer();
		final ByteBuffer vertexBuf = ByteBuffer.allocateDirect(4 * 2 * 4);
		vertexBuf.order(ByteOrder.nativeOrder());
		vertexBuffer = vertexBuf.asFloatBuffer();
	}

	private static int nextPowerOfTwo(int size) {
		// Floor of log2(size); for example, 100 gives 6, and since 64 < 100 the result is 128,
		// while 64 gives 64 itself.
		int exponent = (int) ((Math.log(size) / Math.log(2)));
		if (1 << exponent >= size) {
			return 1 << exponent;
		} else {
			return 1 << (exponent + 1);
		}
	}

	/**
	 * Creates and fills the GL texture on first use, then recycles the bitmap so the upload
	 * happens only once; returns false when there is no texture to draw, such as after release.
	 */
	private boolean ensureUploaded(GL10 g) {
		if (textureId == -1 && bitmap != null) {
			try {
				int[] textures = new int[1];
				g.glGenTextures(textures.length, textures, 0);
				textureId = textures[0];
				g.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
				g.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, params.minFilter);
				g.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, params.magFilter);
				g.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, params.wrapS);
				g.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, params.wrapT);
				if (bitmap != null) {
					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
					bitmap.recycle();
					bitmap = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return textureId != -1;
	}

	public final float getWidth() {
		return width;
	}

	/**
	 * Takes effect only when called before the texture is first uploaded.
	 */
	public final void setParams(int magFilter, int minFilter, int wrapS, int wrapT) {
		params = new TextureParams(minFilter, magFilter, wrapS, wrapT);
	}

	public final void release(GL10 g) {
		if (textureId != -1) {
			g.glDeleteTextures(1, new int[] { textureId }, 0);
			textureId = -1;
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public final void draw(GL10 g, float x, float y) {
		// Skips any quad lying entirely outside the design area defined by GameConfig.
		if ((x + width < 0) || (y + height < 0) || (x > GameConfig.designWidth) || (y > GameConfig.designHeight)) {
			return;
		}
		g.glEnable(GL10.GL_TEXTURE_2D);
		g.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		g.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		if (ensureUploaded(g)) {
			g.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			// The corner order top-left, top-right, bottom-left, bottom-right makes the triangle
			// strip form two triangles covering the rectangle.
			vertexBuffer.put(x);
			vertexBuffer.put(y);
			vertexBuffer.put(x + width);
			vertexBuffer.put(y);
			vertexBuffer.put(x);
			vertexBuffer.put(y + height);
			vertexBuffer.put(x + width);
			vertexBuffer.put(y + height);
			((Buffer) vertexBuffer).position(0);
			texCoordBuffer.put(0);
			texCoordBuffer.put(0);
			texCoordBuffer.put(this.uScale);
			texCoordBuffer.put(0);
			texCoordBuffer.put(0);
			texCoordBuffer.put(this.vScale);
			texCoordBuffer.put(this.uScale);
			texCoordBuffer.put(this.vScale);
			((Buffer) texCoordBuffer).position(0);
			g.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
			g.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			g.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		g.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		g.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		g.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Draws a srcWidth by srcHeight sub-rectangle of the image, given in image pixels, at x,y;
	 * clip turns on the same off-screen culling that draw uses.
	 */
	public final void drawRegion(GL10 g, float x, float y, float srcX, float srcY, float srcWidth,
			float srcHeight, boolean clip) {
		if (clip) {
			if ((x + width < 0) || (y + height < 0) || (x > GameConfig.designWidth) || (y > GameConfig.designHeight)) {
				return;
			}
		}
		g.glEnable(GL10.GL_TEXTURE_2D);
		g.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		g.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		if (ensureUploaded(g)) {
			g.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			vertexBuffer.put(x);
			vertexBuffer.put(y);
			vertexBuffer.put(x + srcWidth);
			vertexBuffer.put(y);
			vertexBuffer.put(x);
			vertexBuffer.put(y + srcHeight);
			vertexBuffer.put(x + srcWidth);
			vertexBuffer.put(y + srcHeight);
			((Buffer) vertexBuffer).position(0);
			// Pixel offsets are normalized to the image size and then scaled into the padded
			// texture; for example, srcX 50 of a 100-wide image with uScale 0.78125 gives u1 of
			// 0.390625.
			float u1 = ((srcX) / width) * uScale;
			float v1 = ((srcY) / height) * vScale;
			float u2 = ((srcX + srcWidth) / width) * uScale;
			float v2 = ((srcY + srcHeight) / height) * vScale;

			texCoordBuffer.put(u1);
			texCoordBuffer.put(v1);
			texCoordBuffer.put(u2);
			texCoordBuffer.put(v1);
			texCoordBuffer.put(u1);
			texCoordBuffer.put(v2);
			texCoordBuffer.put(u2);
			texCoordBuffer.put(v2);
			((Buffer) texCoordBuffer).position(0);
			g.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
			g.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			g.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		g.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		g.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		g.glDisable(GL10.GL_TEXTURE_2D);
		((Buffer) texCoordBuffer).clear();
		((Buffer) vertexBuffer).clear();
	}

	public final float getHeight() {
		return height;
	}
}
