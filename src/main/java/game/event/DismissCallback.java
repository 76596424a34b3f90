/*
 * RewardDialog.close runs this after its fade-out; on release it removes the dialog from its
 * parent layer, and a press does nothing.
 */
package game.event;

import jjx.game.input.PressListener;

final class DismissCallback implements PressListener {
    final RewardDialog dialog;

    DismissCallback(final RewardDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public final void onPressed() {
    }

    @Override
    public final void onReleased() {
        dialog.getParentLayer().removeChild(dialog, true);
    }
}
