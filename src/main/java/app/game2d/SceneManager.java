/*
 * Singleton that draws the OverlayManager layers and detaches nodes from their parents.
 */
package app.game2d;

import javax.microedition.khronos.opengles.GL10;

/**
 * 场景管理: 移除层, 没有可见场景时绘制OverlayManager的层.
 */
public final class SceneManager {
	private static final SceneManager instance = new SceneManager();

	public static SceneManager getInstance() {
		return instance;
	}

	public final void removeScene(final Node n, final boolean b) {
		// Node.remove reads n's own parent, so calling it on n itself still takes n out of its
		// parent's list.
		n.remove(n, b);
	}

	public final void draw(final GL10 gl) {
		for (Node n : OverlayManager.getInstance().getLayers()) {
			n.render(gl);
		}
	}
}
