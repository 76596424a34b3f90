/*
 * Sets up fixed-function OpenGL ES state for 2D drawing and a projection measured in screen
 * pixels. Subclasses supply only renderFrame, which onDrawFrame calls after clearing the colour
 * buffer on each frame.
 */
package app.game2d;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 2D渲染器: 屏幕像素的正交投影, y轴向下, 预乘透明度混合.
 */
public abstract class BaseRenderer implements GLSurfaceView.Renderer {

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_BLEND);
		// Source factor GL_ONE expects colours already multiplied by alpha, which is why
		// Node.render sets all four colour components to the same alpha value.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glClearColor(0, 0, 0, 1);
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Passing height as bottom and 0 as top flips the y axis, so pixel (0,0) is the top-left
		// corner and y grows downward.
		gl.glOrthof(0, width, height, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		renderFrame(gl);
	}

	public abstract void renderFrame(GL10 gl);
}
