/*
 * Process-wide list of nodes, added through addLayer, that SceneManager.draw renders in insertion
 * order.
 */
package app.game2d;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 覆盖层: 没有可见场景时由SceneManager绘制(例如加载提示).
 */
public final class OverlayManager {
	private static final OverlayManager instance = new OverlayManager();
	private final CopyOnWriteArrayList<Node> layers = new CopyOnWriteArrayList<Node>();

	public static OverlayManager getInstance() {
		return instance;
	}

	public final void addLayer(final Node n) {
		layers.add(n);
	}

	final CopyOnWriteArrayList<Node> getLayers() {
		return layers;
	}
}
