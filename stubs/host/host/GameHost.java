package host;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.game2d.Camera;
import app.game2d.GameEngine;
import app.game2d.Node;
import game.GamePrefs;
import game.Main;
import game.stage.SoundManager;
import jjx.game.commn.DigitSprite;
import jjx.game.commn.TextView;
import jjx.game.widget.DragSprite;
import jjx.game.widget.TouchWidget;

/**
 * STAND-IN for the host device, used by the start (StartGame) and by the tests. Under Robolectric
 * it builds game.Main through the manifest at 960x540 landscape, stands in for the GL thread
 * (GameEngine's onSurfaceCreated, onSurfaceChanged and onDrawFrame with a GL10 that draws nothing)
 * and for the audio decoder (MediaPlayer media info), and feeds input through GameView and
 * Main.onKeyDown as a finger and the back key would.
 */
public final class GameHost {
	/** GL10 that draws nothing: every call returns its type's default. */
	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> t = method.getReturnType();
				// Any other return type gets null, so glGetString gives null here, unlike a real
				// GL10. A primitive type other than boolean or int would throw on unboxing.
				return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
			});

	public final ActivityController<Main> controller;
	public final Main main;
	private int toastsSeen;

	public GameHost() {
		RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-mdpi");
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		GameEngine.getInstance().onSurfaceCreated(GL, null);
		GameEngine.getInstance().onSurfaceChanged(GL, 960, 540);
	}

	/** Runs n frames, letting the main looper run its posted work after each. */
	public GameHost frames(int n) {
		for (int i = 0; i < n; i++) {
			GameEngine.getInstance().onDrawFrame(GL);
			ShadowLooper.idleMainLooper();
		}
		return this;
	}

	/** Waits for Timer tasks (real threads) while frames run. */
	public GameHost waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			frames(1);
		}
		return this;
	}

	/** The visible node of that name (NAME#ID for one id), searched from the top of the scene. */
	public Node find(String name) {
		return find(GameEngine.getInstance().getScene(), name);
	}

	private static Node find(Node node, String name) {
		if (node == null || !node.isVisible()) {
			return null;
		}
		for (int i = node.getChildren().size() - 1; i >= 0; i--) {
			Node found = find(node.getChildren().get(i), name);
			if (found != null) {
				return found;
			}
		}
		return name.equals(node.getName()) || name.equals(node.getName() + "#" + node.getId()) ? node : null;
	}

	/** Centre of the named node's touch box, in screen pixels. */
	private float[] centre(String name) {
		Node n = find(name);
		if (n == null) {
			throw new AssertionError("no visible " + name + " on " + describe());
		}
		float x, y;
		if (n instanceof TouchWidget) {
			x = ((TouchWidget) n).getBounds().exactCenterX();
			y = ((TouchWidget) n).getBounds().exactCenterY();
		} else if (n instanceof DragSprite) {
			x = n.getX() + n.getSize().width / 2;
			y = n.getY() + n.getSize().height / 2;
		} else {
			x = n.getX();
			y = n.getY();
		}
		return new float[] { x * GameEngine.getScale().x, y * GameEngine.getScale().y };
	}

	public GameHost press(String name) {
		float[] c = centre(name);
		touch(MotionEvent.ACTION_DOWN, c);
		return frames(1);
	}

	public GameHost release(String name) {
		float[] c = centre(name);
		touch(MotionEvent.ACTION_UP, c);
		return frames(1);
	}

	/** Press and release at the centre of the named button, with frames between. */
	public GameHost tap(String name) {
		float[] c = centre(name);
		touch(MotionEvent.ACTION_DOWN, c);
		frames(2);
		touch(MotionEvent.ACTION_UP, c);
		return frames(2);
	}

	private void touch(int action, float[] c) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, c[0], c[1], 0);
		GameEngine.getInstance().getView().onTouchEvent(e);
		e.recycle();
		ShadowLooper.idleMainLooper();
	}

	public GameHost back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		return frames(1);
	}

	public GameHost pause() {
		controller.pause();
		return this;
	}

	public GameHost resume() {
		controller.resume();
		return this;
	}

	public SharedPreferences prefs() {
		return GamePrefs.getInstance().getPreferences();
	}

	/** The game's preferences before the game starts, as a previous launch left them. */
	public static SharedPreferences.Editor savedPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit();
	}

	/** A private field's value, read as the host reads the game's own state. */
	public static Object field(Class<?> type, String name, Object owner) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A node's own alpha. */
	public static float alpha(Node node) {
		return (Float) field(Node.class, "alpha", node);
	}

	/** The number a digit label shows. */
	public static int shown(DigitSprite label) {
		return (Integer) field(DigitSprite.class, "value", label);
	}

	/** Whether the background music player is playing. */
	public static boolean musicPlaying() {
		MediaPlayer player = (MediaPlayer) field(SoundManager.class, "mediaPlayer", SoundManager.getInstance());
		return player != null && player.isPlaying();
	}

	/** What the screen holds: visible nodes by class and name, new toasts, saved preferences. */
	public String describe() {
		Map<String, Integer> nodes = new TreeMap<String, Integer>();
		collect(GameEngine.getInstance().getScene(), nodes);
		StringBuilder sb = new StringBuilder("screen:");
		for (Map.Entry<String, Integer> e : nodes.entrySet()) {
			sb.append(' ').append(e.getKey()).append(e.getValue() > 1 ? " x" + e.getValue() : "").append(',');
		}
		sb.append("\ntoasts:");
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			sb.append(' ').append(ShadowToast.getTextOfLatestToast());
		}
		sb.append("\ncamera x: ").append(Camera.getInstance().getX());
		sb.append("\nmusic: ").append(musicPlaying() ? "playing" : "off");
		sb.append("\nprefs: ").append(new TreeMap<String, Object>(prefs().getAll()));
		return sb.toString();
	}

	private static void collect(Node node, Map<String, Integer> nodes) {
		if (node == null || !node.isVisible()) {
			return;
		}
		String key = node.getClass().getSimpleName() + (node.getName().isEmpty() ? "" : ":" + node.getName())
				+ (node instanceof DigitSprite ? "=" + shown((DigitSprite) node) : "")
				+ (node instanceof TextView ? "=" + field(TextView.class, "text", node) : "");
		nodes.merge(key, 1, Integer::sum);
		for (Node n : node.getChildren()) {
			collect(n, nodes);
		}
	}
}
