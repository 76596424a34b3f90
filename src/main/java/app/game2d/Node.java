/*
 * Base scene-graph node holding position, size, scale, alpha, visibility, pause state and a
 * copy-on-write list of children. On each frame, tick advances the fade, scale and shake state and
 * calls update before recursing into the children. render draws the node and then its children,
 * scaling about a pivot and multiplying alpha down the tree through one static shared value.
 * Positions are absolute, so a parent moves its children only through setOffsetY, or through the
 * scale and shake of the matrix they inherit. Touch reaches a node through the onTouch wrappers,
 * which drop events while the node is hidden.
 */
package app.game2d;

import android.graphics.Rect;
import android.view.KeyEvent;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.input.PressListener;

/**
 * 场景图的节点: 精灵, 层和场景的基类.
 * <p>
 * 坐标是设计坐标(960x540), 子节点不随父节点平移; 缩放围绕轴心点进行.
 */
public class Node {
	/**
	 * Shared by all nodes, and used only for the shake jitter.
	 */
	private static final Random random = new Random();
	/** 当前绘制的透明度, 子节点与父节点相乘 **/
	private static float drawAlpha = 1.0f;

	private String name = "";
	private int id;
	private float x;
	private float y;
	private float originY;
	private final ScreenSize dimensions = new ScreenSize();
	private Rect rect = new Rect();

	/**
	 * Once setPivot or centerOnScreen has run, the fixed pivot replaces the anchor-based scale
	 * centre, and no method here clears it.
	 */
	private boolean pivotSet;
	private float pivotX;
	private float pivotY;
	/**
	 * Fractions of the node's width and height, measured from its position. They are used as the
	 * scale centre when no pivot is set.
	 */
	private float anchorX;
	private float anchorY;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private float alpha = 1.0f;

	private boolean visible = true;
	private boolean paused;
	private Node parent;
	/**
	 * Copy-on-write, so children can be added or removed while render, tick or removeAllChildren
	 * is iterating. Each loop walks the snapshot taken when the loop began.
	 */
	private final CopyOnWriteArrayList<Node> children = new CopyOnWriteArrayList<Node>();

	/**
	 * Set by fadeTo and cleared by tick once alpha has exactly reached alphaTarget.
	 */
	private boolean fading;
	private float alphaTarget;
	private float alphaStep;
	private boolean scaling;
	private float scaleTarget;
	private float scaleStep;
	/**
	 * Consumed by the first tick on which neither a fade nor a scale is running.
	 */
	private PressListener endListener;
	/**
	 * Counts down once per unpaused, visible tick. render jitters the node while the count is
	 * above zero.
	 */
	private int shakeTicks;

	// ---------------------------------------------------------------- identity

	public void setName(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public final void setId(final int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	// ---------------------------------------------------------------- position

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public final float x() {
		return getX();
	}

	public final float y() {
		return getY();
	}

	public void setX(final float x) {
		this.x = x;
	}

	public void setY(final float y) {
		this.y = y;
	}

	public final void setOriginY(final float y) {
		originY = y;
	}

	public final float getOriginY() {
		return originY;
	}

	public final void setDimensions(final float width, final float height) {
		dimensions.width = width;
		dimensions.height = height;
	}

	public final ScreenSize getDimensions() {
		return dimensions;
	}

	public ScreenSize getSize() {
		return dimensions;
	}

	public void setRect(final Rect r) {
		rect = r;
	}

	public final Rect getRect() {
		return rect;
	}

	/** 缩放所围绕的屏幕点 **/
	public final void setPivot(final float px, final float py) {
		pivotSet = true;
		pivotX = px;
		pivotY = py;
	}

	public final void setAnchor(final float ax, final float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	/** 轴心放到屏幕中央 **/
	public final void centerOnScreen() {
		setPivot(GameConfig.designWidth / 2, GameConfig.designHeight / 2);
	}

	/** 节点及其所有子孙一起移动dy **/
	public final void setOffsetY(final float dy) {
		// Children keep absolute coordinates, so shifting a subtree means moving every descendant
		// explicitly through this recursion.
		setY(getY() + dy);
		for (Node n : children) {
			n.setOffsetY(dy);
		}
	}

	public final void shake() {
		shakeTicks = 10;
	}

	/** 层相对摄像机的卷动系数: 背景的卷动由CameraSprite的视差完成, 这里无需记录 **/
	public final void setLayerScroll(final float... factors) {
	}

	// ---------------------------------------------------------------- scale and alpha

	public final void setScaleX(final float s) {
		scaleX = s;
	}

	public final void setScaleY(final float s) {
		scaleY = s;
	}

	public final float getScaleX() {
		return scaleX;
	}

	public final float getScaleY() {
		return scaleY;
	}

	public final void setEnterScale(final float s) {
		scaleX = s;
		scaleY = s;
	}

	public final void setAlpha(final float a) {
		alpha = a;
	}

	// ---------------------------------------------------------------- visibility and pause

	public final void setVisible(final boolean b) {
		visible = b;
	}

	public final boolean isVisible() {
		return visible;
	}

	public void setPaused(final boolean b) {
		paused = b;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void start() {
		setPaused(false);
	}

	// ---------------------------------------------------------------- tree

	public final void add(final Node n) {
		// Only this list and n's parent pointer change here. Any list n was in before keeps its
		// entry.
		children.add(n);
		n.parent = this;
	}

	public final void addNode(final Node n) {
		add(n);
	}

	public final void addActor(final Node n) {
		add(n);
	}

	public final void addChild(final Node n) {
		add(n);
	}

	public final void addLayer(final Node n) {
		add(n);
	}

	public final void addAction(final Node n) {
		add(n);
	}

	public final CopyOnWriteArrayList<Node> getChildren() {
		return children;
	}

	public Node getParent() {
		return parent;
	}

	public final Node getParentLayer() {
		return parent;
	}

	public final Node getLayer() {
		return parent;
	}

	public final Node getContainer() {
		return parent;
	}

	public final Scene getScene() {
		return GameEngine.getInstance().getScene();
	}

	public final SceneManager getSceneManager() {
		return SceneManager.getInstance();
	}

	/** 把n从它自己的父节点中移除; b为true时同时销毁它(子节点一并丢弃) **/
	public final void remove(final Node n, final boolean b) {
		// The node is detached from whatever parent it has, so the receiver plays no part in the
		// result. If n has no parent, only the b branch runs.
		final Node p = n.parent;
		if (p != null) {
			p.children.remove(n);
			n.parent = null;
		}
		if (b) {
			// With b set to true, onInit recurses through n's subtree using GameEngine's GL
			// handle, and then n's child list is emptied.
			n.onInit(GameEngine.getInstance().getGL());
			n.children.clear();
		}
	}

	public final void removeChild(final Node n, final boolean b) {
		remove(n, b);
	}

	public final void removeLayer(final Node n, final boolean b) {
		remove(n, b);
	}

	public final void removeAllChildren(final boolean b) {
		// Iterates the snapshot, so removing entries during the loop still visits every child that
		// was present when the loop began.
		for (Node n : children) {
			remove(n, b);
		}
	}

	// ---------------------------------------------------------------- frame

	public void render(final GL10 gl) {
		if (!visible) {
			return;
		}
		// Without a pivot, the scale centre is the anchor fraction of the size, measured from the
		// position. For example, anchorX 0.5 on a node 100 wide at x=10 gives px=60.
		final float px = pivotSet ? pivotX : x + anchorX * dimensions.width;
		final float py = pivotSet ? pivotY : y + anchorY * dimensions.height;
		final float outer = drawAlpha;
		// drawAlpha is static and shared by the whole render pass. Nested alphas therefore
		// multiply: 0.5 inside 0.5 draws at 0.25.
		drawAlpha = outer * alpha;
		gl.glPushMatrix();
		if (shakeTicks > 0) {
			// nextInt(9)-4 gives a random offset from -4 to 4 pixels on each axis, chosen again
			// every frame.
			gl.glTranslatef(random.nextInt(9) - 4, random.nextInt(9) - 4, 0);
		}
		if (scaleX != 1 || scaleY != 1) {
			// Translating to the pivot, scaling and translating back scales the node about
			// (px,py). With px=480 and scale 2, x=480 stays put and x=500 moves to 520.
			gl.glTranslatef(px, py, 0);
			gl.glScalef(scaleX, scaleY, 1);
			gl.glTranslatef(-px, -py, 0);
		}
		gl.glColor4f(drawAlpha, drawAlpha, drawAlpha, drawAlpha);
		draw(gl);
		// Children render inside this node's pushed matrix and alpha, so they inherit its scale
		// and shake.
		for (Node n : children) {
			n.render(gl);
		}
		gl.glPopMatrix();
		// Restoring the outer alpha and colour keeps the next sibling from inheriting this node's
		// alpha.
		drawAlpha = outer;
		gl.glColor4f(outer, outer, outer, outer);
	}

	public void tick() {
		// A hidden or paused node neither advances its transitions nor updates, and its whole
		// subtree is skipped as well.
		if (!visible || paused) {
			return;
		}
		if (shakeTicks > 0) {
			shakeTicks--;
		}
		if (fading) {
			alpha = approach(alpha, alphaTarget, alphaStep);
			// approach snaps exactly to the target, so this equality test does end the fade.
			fading = alpha != alphaTarget;
		}
		if (scaling) {
			scaleX = approach(scaleX, scaleTarget, scaleStep);
			scaleY = approach(scaleY, scaleTarget, scaleStep);
			scaling = scaleX != scaleTarget || scaleY != scaleTarget;
		}
		if (endListener != null && !fading && !scaling) {
			// The field is cleared before the call, so the listener runs once. A listener that
			// calls runAfter again installs its successor instead of losing it.
			final PressListener l = endListener;
			endListener = null;
			l.onPressed();
			l.onReleased();
		}
		// update runs after the transitions have advanced and before the children tick.
		update();
		for (Node n : children) {
			n.tick();
		}
	}

	/**
	 * Moves v by |step| toward target and snaps to it when within one step. For example, 0 toward
	 * 1 by 0.25 gives 0.25, 0.5, 0.75, then 1. A step of 0 leaves v unchanged unless v already
	 * equals target.
	 */
	private static float approach(final float v, final float target, final float step) {
		if (Math.abs(target - v) <= Math.abs(step)) {
			return target;
		}
		return v < target ? v + Math.abs(step) : v - Math.abs(step);
	}

	public void update() {
	}

	public void draw(final GL10 gl) {
	}

	public void dispose(final GL10 gl) {
		for (Node n : children) {
			n.dispose(gl);
		}
	}

	public void onInit(final GL10 gl) {
		for (Node n : children) {
			n.onInit(gl);
		}
	}

	// ---------------------------------------------------------------- input

	public boolean onTouchDown(final float x, final float y) {
		// A hidden node returns false without calling its hook. Subclasses override touchDown,
		// touchMove and touchUp rather than these wrappers.
		return visible && touchDown(x, y);
	}

	public boolean onTouchMove(final float x, final float y) {
		return visible && touchMove(x, y);
	}

	public boolean onTouchUp(final float x, final float y) {
		return visible && touchUp(x, y);
	}

	public boolean touchDown(final float x, final float y) {
		return false;
	}

	public boolean touchMove(final float x, final float y) {
		return false;
	}

	public boolean touchUp(final float x, final float y) {
		return false;
	}

	public boolean onKey(final int keyCode, final KeyEvent event) {
		return false;
	}

	// ---------------------------------------------------------------- transitions

	/** 透明度向target每帧移动step; dir 0 淡入, 1 淡出 **/
	public final void fadeTo(final int dir, final float target, final float step) {
		// The direction comes from comparing target with the current alpha inside approach. The
		// change starts on the next visible, unpaused tick.
		alphaTarget = target;
		alphaStep = step;
		fading = true;
	}

	/** 缩放向target每帧移动step **/
	public final void scaleTo(final float target, final float step) {
		scaleTarget = target;
		scaleStep = step;
		scaling = true;
	}

	/** 过渡结束后调用一次: onPressed, 然后onReleased **/
	public final void runAfter(final PressListener l) {
		endListener = l;
	}
}
