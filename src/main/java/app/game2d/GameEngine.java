/*
 * Drives rendering as a lazily created singleton renderer. init stores the activity, initScreen
 * uses it to get the scale from real pixels to design units, setScene applies that scale to a
 * scene, and setView installs the engine as the view's renderer. Calls must run in that order,
 * since initScreen reads the activity and setScene reads scale. Each frame draws the visible
 * scene, or falls back to SceneManager, then waits out the minimum frame time.
 */
package app.game2d;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 引擎
 * 
 */
public class GameEngine extends BaseRenderer {
	private Scene scene = null;

	private static GameEngine instance;
	/**手机中使用的内容允许分配的总量,单位是M*/
	public int memoryClassMb;
	private static long lastFrameTime;
	private static long frameCounter = 1;
	private GameView view;
	private GL10 gl;

	private JJMain mActivity;
	private static String TAG = GameEngine.class.getSimpleName();
	private static ScreenSize screenSize;
	/** 缩放 **/
	private static PointF scale;

	public static GameEngine getInstance() {
		if (instance == null) {
			synchronized (GameEngine.class) {
				if (instance == null) {
					instance = new GameEngine();
				}
			}
		}
		return instance;
	}

	private GameEngine() {
	}

	

	public final void init(final JJMain activity) {
		this.mActivity = activity;
		ActivityManager am = (ActivityManager)this.mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass gives the per-app heap limit in megabytes.
		memoryClassMb = am.getMemoryClass();
	}

	public static ScreenSize getScreenSize() {
		return screenSize;
	}

	public final void setScene(final Scene scene) {
		this.scene = scene;
		this.scene.setPivot(0, 0);
		this.scene.setScaleX(scale.x);
		this.scene.setScaleY(scale.y);
		this.scene.setVisible(true);
	}

	public final Scene getScene() {
		return scene;
	}

	public final void setView(final GameView view) {
		this.view = view;
		this.view.setVisibility(View.VISIBLE);
		this.view.setFocusable(true);
		this.view.setRenderer(this);
	}

	public final GameView getView() {
		return view;
	}

	/** Synchronized: Timer tasks that change the scene hold the engine, so they run between frames. **/
	@Override
	public final synchronized void renderFrame(final GL10 gl) {
		// The frame start time; the wait below measures from it, so drawing time counts toward the
		// minimum frame duration.
		lastFrameTime = System.currentTimeMillis();
		if (this.gl == null) {
			this.gl = gl;
		}

		if(scene != null) {
			if(scene.isVisible()) {
				scene.render(gl);
				// The scene is ticked after it is drawn, so its changes show from the next frame.
				scene.tick();
			} else {
				SceneManager.getInstance().draw(gl);
			}
		} else {
			SceneManager.getInstance().draw(gl);
		}
		
		// Yields until frameDurationMs (16 by default) has passed since frame start, holding the
		// rate near 60 frames per second; a frame that already took longer skips the wait.
		while (System.currentTimeMillis() - lastFrameTime < GameConfig.frameDurationMs) {
			Thread.yield();
		}
	}

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		mActivity.onSurfaceReady();
	}

	/***
	 * 初始化屏幕参数
	 */
	public final void initScreen() {
		GameConfig.designWidth = 960;
		GameConfig.designHeight = 540;

		screenSize = new ScreenSize();
		scale = new PointF(0.0f,0.0f);
		/** 获取屏幕的分辨率 **/
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenSize.width = dm.widthPixels;
		screenSize.height = dm.heightPixels;
		// Scale is screen pixels per design unit, e.g. a 1920x1080 screen gives 2.0 on both axes;
		// after this the screen size is kept in design units.
		scale.x = screenSize.width/GameConfig.designWidth;
		scale.y = screenSize.height/GameConfig.designHeight;
		screenSize.width = GameConfig.designWidth;
		screenSize.height = GameConfig.designHeight;
	}

	public final Activity getActivity() {
		return mActivity;
	}

	public final void exit() {
		mActivity = null;
		view.destroyDrawingCache();
		view = null;
		System.exit(0);
	}

	public final GL10 getGL() {
		return gl;
	}

	public static PointF getScale() {
		return scale;
	}
}
