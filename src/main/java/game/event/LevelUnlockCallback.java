/*
 * Completes a role-unlock purchase for RoleUpgradeScreen. Cancel and failure do nothing. Success
 * sets the role to the number of rows in LevelSpeedTable and copies the timings from the last row.
 */
package game.event;

import cn.ellero.runner.BillingCallback;
import game.GamePrefs;
import game.LevelSpeedTable;
import game.stage.SoundManager;

final class LevelUnlockCallback implements BillingCallback {
    final RoleUpgradeScreen dialog;

    LevelUnlockCallback(final RoleUpgradeScreen dlg) {
        this.dialog = dlg;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
        final int count = LevelSpeedTable.speedTable.length;
        if (GamePrefs.getInstance().setRole(count)) {
            // Rows are indexed from 0, so with 10 rows the role becomes 10 and row 9 supplies the
            // times: column 1 for sprint, 2 for big and 3 for suck-in.
            final int lastLevel = LevelSpeedTable.speedTable.length - 1;
            GamePrefs.getInstance().setTimeBig(LevelSpeedTable.speedTable[lastLevel][2]);
            GamePrefs.getInstance().setTimeSuckIn(LevelSpeedTable.speedTable[lastLevel][3]);
            GamePrefs.getInstance().setTimeSprint(LevelSpeedTable.speedTable[lastLevel][1]);
            // The host level, its label and the stats are refreshed only after setRole returns
            // true.
            dialog.host.roleLevel = LevelSpeedTable.speedTable.length;
            dialog.levelText.setValue(dialog.host.roleLevel);
            dialog.refreshStats();
            SoundManager.getInstance().playSound(SoundManager.upgradeRoleSound, 1);
        }
    }
}
