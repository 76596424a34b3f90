/*
 * Base Activity for the game. It makes the window untitled, full-screen and landscape, and runs
 * the subclass's onLoad once, when the GL surface first reports ready. It also forwards pause and
 * resume both to the GameView held by GameEngine and to the subclass hooks.
 */
package app.game2d;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 游戏Activity的基类: 全屏横屏, 第一次得到GL表面时加载游戏.
 */
public abstract class JJMain extends Activity {
	private boolean loaded;

	public abstract void onLoad();

	public abstract void onGamePause();

	public abstract void onGameResume();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/** GL表面创建后调用; 只在第一次加载 **/
	public final void onSurfaceReady() {
		// The surface can be recreated after a pause, and this flag keeps onLoad from running
		// again for the same activity instance.
		if (!loaded) {
			loaded = true;
			onLoad();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		final GameView view = GameEngine.getInstance().getView();
		// The view may not be registered with GameEngine yet when a lifecycle callback arrives.
		if (view != null) {
			view.onPause();
		}
		onGamePause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		final GameView view = GameEngine.getInstance().getView();
		if (view != null) {
			view.onResume();
		}
		onGameResume();
	}
}
