package game.menu;

import android.widget.Toast;

import app.game2d.GameEngine;
import cn.ellero.runner.BillingCallback;
import game.GamePrefs;
import game.stage.SoundManager;

/**
 * Routes billing results for one ReplayScreen. On success it grants shields and closes the scene;
 * on failure or cancel it lets the countdown run on and shows a toast.
 */
final class PaymentCallback implements BillingCallback {

	final ReplayScreen scene;

	PaymentCallback(ReplayScreen replayScreen) {
		scene = replayScreen;
	}

	@Override
	public final void onSuccess() {
		// 购买成功后盾牌数量加2
		GamePrefs prefs = GamePrefs.getInstance();
		// Adds 2 to the stored count, e.g. 3 shields become 5.
		int numShield = prefs.getNumShield() + 2;
		prefs = GamePrefs.getInstance();
		// The player is reset and the scene closed only if the new count is saved; if saving
		// fails, nothing else happens and the scene stays open.
		if (prefs.setNumShield(numShield)) {
			scene.host.shieldCountLabel.setValue(numShield);
			scene.host.resetPlayer();
			SoundManager.getInstance().resumeMusic();
			Toast.makeText(GameEngine.getInstance().getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
			scene.getSceneManager().removeScene(scene, true);
		}
	}

	@Override
	public final void onFailure() {
		// This assumes countdown was set during map loading; if it is null, this line throws.
		scene.countdown.setPaused(false);
		Toast.makeText(GameEngine.getInstance().getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onCancel() {
		scene.countdown.setPaused(false);
		Toast.makeText(GameEngine.getInstance().getActivity(), "已取消支付", Toast.LENGTH_SHORT).show();
	}

}
