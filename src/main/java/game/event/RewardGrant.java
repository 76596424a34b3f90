/*
 * Billing callback for the activation purchase. On success it adds fixed amounts to five counters
 * in the game's SharedPreferences and commits them. It then mirrors the new coin, shield and
 * diamond totals into the shop screen and closes the overlay. Cancel and failure only close it.
 */
package game.event;

import android.content.SharedPreferences;

import cn.ellero.runner.BillingCallback;

import game.GamePrefs;

/**
 * Callback that grants all purchased items to the player
 */
final class RewardGrant implements BillingCallback {
	final ActivateScreen owner;

	RewardGrant(ActivateScreen parent) {
		owner = parent;
	}

	@Override
	public final void onSuccess() {
		GamePrefs.getInstance();
		SharedPreferences prefs = GamePrefs.getPreferences();
		// Each counter defaults to 0 when absent, so a first purchase with nothing saved stores 4
		// sprints, 5 suck-ins, 3 shields, 2000 coins and 120 diamonds.
		int sprintCount = prefs.getInt("numSprint", 0) + 4;
		int suckinCount = prefs.getInt("numSuckIn", 0) + 5;
		int shieldCount = prefs.getInt("numShield", 0) + 3;
		int coins = prefs.getInt("numCoin", 0) + 2000;
		int diamonds = prefs.getInt("numDiamond", 0) + 120;

		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("numSprint", sprintCount);
		editor.putInt("numSuckIn", suckinCount);
		editor.putInt("numShield", shieldCount);
		editor.putInt("numCoin", coins);
		editor.putInt("numDiamond", diamonds);

		// If commit fails, the shop UI is left unchanged and the overlay stays open.
		if (!editor.commit()) {
			return;
		}

		// Update the host's UI
		owner.host.setCoinCount(coins);

		// Show the shield icon and count if they were hidden
		if (!owner.host.shieldSprite.isVisible()) {
			owner.host.shieldSprite.setVisible(true);
			owner.host.shieldLabel.setVisible(true);
		}

		owner.host.numShield = shieldCount;
		owner.host.shieldLabel.setValue(owner.host.numShield);
		owner.host.setDiamondCount(diamonds);
		owner.close();
	}

	@Override
	public final void onCancel() {
		owner.close();
	}

	@Override
	public final void onFailure() {
		owner.close();
	}
}
