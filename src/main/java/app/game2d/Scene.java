/*
 * Root node that adds a depth-first name search over its tree. It counts as loaded once it has any
 * child, and release runs onInit across the whole tree.
 */
package app.game2d;

import javax.microedition.khronos.opengles.GL10;

/**
 * 场景: GameEngine绘制和更新的根节点.
 */
public class Scene extends Node {

	/** 在整棵树中按名称查找 **/
	public final Node findChild(final String name) {
		return find(this, name);
	}

	/**
	 * Searches pre-order, depth-first: a child's own name is checked before its descendants, and
	 * earlier siblings' subtrees before later ones. Returns null when nothing matches, and name
	 * must be non-null.
	 */
	private static Node find(final Node node, final String name) {
		for (Node n : node.getChildren()) {
			if (name.equals(n.getName())) {
				return n;
			}
			final Node found = find(n, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public final boolean isLoaded() {
		return !getChildren().isEmpty();
	}

	/** 切换场景前调用: 释放整棵树的输入关联和纹理 **/
	public final void release(final GL10 gl) {
		onInit(gl);
	}
}
