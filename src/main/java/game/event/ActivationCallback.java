/*
 * Handles the outcome of the activation purchase started from ActivationDialog. On cancel or
 * failure it unpauses the parent GuideScene's role and back layers and shows a toast, but only
 * when there is a parent, and then it removes the dialog. On success it sets the activated flag,
 * adds two to each of seven item counters and adds 80 diamonds, all in one commit. After a
 * successful commit it either restarts into a fresh GameScreen when there is no parent, or
 * unpauses the parent and shows a toast.
 */
package game.event;

import android.content.SharedPreferences;
import android.widget.Toast;

import cn.ellero.runner.BillingCallback;
import game.GamePrefs;
import game.stage.GameScreen;
import game.stage.SoundManager;
import app.game2d.GameEngine;

final class ActivationCallback implements BillingCallback {
    final ActivationDialog dialog;

    ActivationCallback(final ActivationDialog dlg) {
        this.dialog = dlg;
    }

    /**
     * The dialog is removed whether or not a parent exists; only the unpausing and the toast
     * depend on one.
     */
    @Override
    public final void onCancel() {
        if (dialog.parent != null) {
            dialog.parent.roleLayer.setPaused(false);
            dialog.parent.backLayer.setPaused(false);
            Toast.makeText(GameEngine.getInstance().getActivity(), "已取消支付", Toast.LENGTH_SHORT).show();
        }
        dialog.getParentLayer().removeChild(dialog, true);
    }

    @Override
    public final void onFailure() {
        if (dialog.parent != null) {
            dialog.parent.roleLayer.setPaused(false);
            dialog.parent.backLayer.setPaused(false);
            Toast.makeText(GameEngine.getInstance().getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
        }
        dialog.getParentLayer().removeChild(dialog, true);
    }

    @Override
    public final void onSuccess() {
        final SharedPreferences prefs = GamePrefs.getInstance().getPreferences();
        final SharedPreferences.Editor editor = prefs.edit();
        // Every counter is read from GamePrefs and written into the same editor, so nothing is
        // stored until commit; a shield count of 3, for example, is stored as 5.
        editor.putBoolean("isActivated", true);
        editor.putInt("numBig", GamePrefs.getInstance().getNumBig() + 2);
        editor.putInt("numSprint", GamePrefs.getInstance().getNumSprint() + 2);
        editor.putInt("numSuckIn", GamePrefs.getInstance().getNumSuckIn() + 2);
        editor.putInt("numShield", GamePrefs.getInstance().getNumShield() + 2);
        editor.putInt("numOverSprint", GamePrefs.getInstance().getNumOverSprint() + 2);
        editor.putInt("numContine", GamePrefs.getInstance().getNumContine() + 2);
        editor.putInt("numStartSprint", GamePrefs.getInstance().getNumStartSprint() + 2);
        editor.putInt("numDiamond", GamePrefs.getInstance().getNumDiamond() + 80);
        if (editor.commit()) {
            // A null parent means the dialog came from the no-argument constructor, so success
            // resets the score, re-initializes the current scene and switches to a new GameScreen
            // instead of removing the dialog.
            if (dialog.parent == null) {
                GameScreen.resetScore();
                GameEngine.getInstance().getScene().onInit(GameEngine.getInstance().getGL());
                GameEngine.getInstance().setScene(new GameScreen().createScene());
                SoundManager.getInstance().playSound(SoundManager.openingSound, 1);
            } else {
                dialog.getParentLayer().removeChild(dialog, true);
                dialog.parent.roleLayer.setPaused(false);
                dialog.parent.backLayer.setPaused(false);
                Toast.makeText(GameEngine.getInstance().getActivity(), "激活游戏成功", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // When the commit returns false the dialog is still removed, but the parent layers are
            // not unpaused and no toast appears.
            dialog.getParentLayer().removeChild(dialog, true);
        }
    }
}
