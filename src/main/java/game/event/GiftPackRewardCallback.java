/*
 * Handles purchase 6 for GiftPackDialog. Cancel and failure only close the dialog. Success adds
 * four each to the big, shield, sprint and suck-in counters and refreshes their labels.
 */
package game.event;

import cn.ellero.runner.BillingCallback;
import game.GamePrefs;

final class GiftPackRewardCallback implements BillingCallback {
    final GiftPackDialog dialog;

    GiftPackRewardCallback(final GiftPackDialog dlg) {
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
        // All four new values are computed before any setter runs; a numBig of 1, for example,
        // becomes 5.
        final int newCount1 = GamePrefs.getInstance().getNumBig() + 4;
        final int newCount2 = GamePrefs.getInstance().getNumShield() + 4;
        final int newCount3 = GamePrefs.getInstance().getNumSprint() + 4;
        final int newCount4 = GamePrefs.getInstance().getNumSuckIn() + 4;

        GamePrefs.getInstance().setNumBig(newCount1);
        GamePrefs.getInstance().setNumShield(newCount2);
        GamePrefs.getInstance().setNumSprint(newCount3);
        GamePrefs.getInstance().setNumSuckIn(newCount4);

        // The labels are refreshed from GamePrefs after the writes, so they show whatever was
        // actually stored; the dialog then closes.
        dialog.parent.bigCountLabel.setValue(GamePrefs.getInstance().getNumBig());
        dialog.parent.shieldCountLabel.setValue(GamePrefs.getInstance().getNumShield());
        dialog.parent.sprintCountLabel.setValue(GamePrefs.getInstance().getNumSprint());
        dialog.parent.suckInCountLabel.setValue(GamePrefs.getInstance().getNumSuckIn());
        dialog.close();
    }
}
