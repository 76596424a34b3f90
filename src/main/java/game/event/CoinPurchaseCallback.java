/*
 * Applies the reward for purchase 8 started from RewardDialog. Every outcome closes the dialog
 * with its fade-out. On success it first grants sprint, suck-in and shield items, diamonds and
 * coins in a single SharedPreferences commit.
 */
package game.event;

import android.content.SharedPreferences;
import android.widget.Toast;

import cn.ellero.runner.BillingCallback;
import game.GamePrefs;
import app.game2d.GameEngine;

final class CoinPurchaseCallback implements BillingCallback {
    final RewardDialog dialog;

    CoinPurchaseCallback(final RewardDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public final void onCancel() {
        dialog.close();
    }

    @Override
    public final void onFailure() {
        dialog.close();
    }

    @Override
    public final void onSuccess() {
        final SharedPreferences prefs = GamePrefs.getInstance().getPreferences();
        // Counts are read directly from prefs with a default of 0, so a missing numSprint is
        // stored as 3.
        int newCount1 = prefs.getInt("numSprint", 0) + 3;
        int newCount2 = prefs.getInt("numSuckIn", 0) + 3;
        int newCount3 = prefs.getInt("numShield", 0) + 3;
        int newCount4 = prefs.getInt("numDiamond", 0) + 100;
        int newCount5 = prefs.getInt("numCoin", 0) + 1000;
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numSprint", newCount1);
        editor.putInt("numSuckIn", newCount2);
        editor.putInt("numShield", newCount3);
        editor.putInt("numDiamond", newCount4);
        final int numCars = prefs.getInt("car", 0);
        // If car is already above 0, the coin bonus becomes 6000 in total; otherwise car is set to
        // 1 and only 1000 coins are added.
        if (numCars > 0) {
            newCount5 += 5000;
        }
        else {
            editor.putInt("car", 1);
        }
        editor.putInt("numCoin", newCount5);
        editor.putBoolean("isPop", true);
        // Only the toast depends on the commit result; close runs either way.
        if (editor.commit()) {
            Toast.makeText(GameEngine.getInstance().getActivity(), "购买成功", Toast.LENGTH_SHORT).show();
        }
        dialog.close();
    }
}
