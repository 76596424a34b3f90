/*
 * Exit-dialog callback for the menu. Confirming exits through GameEngine. Cancelling shows a short
 * toast on the game activity and leaves the menu as it was.
 */
package game.menu;

import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import app.game2d.GameEngine;

final class MenuExitCallback implements GameInterface.GameExitCallback {
	final MenuScreen owner;

	MenuExitCallback(MenuScreen parent) {
		owner = parent;
	}

	@Override
	public final void onConfirmExit() {
		GameEngine.getInstance().exit();
	}

	@Override
	public final void onCancelExit() {
		Toast.makeText(GameEngine.getInstance().getActivity(), "\u53d6\u6d88\u9000\u51fa", Toast.LENGTH_SHORT).show();
	}
}
