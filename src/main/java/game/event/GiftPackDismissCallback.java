/*
 * This is the last step of GiftPackDialog.close. On release it removes the dialog, reattaches the
 * topLayer that the dialog's constructor detached, and makes shijdjsPanel visible.
 */
package game.event;

import jjx.game.input.PressListener;

final class GiftPackDismissCallback implements PressListener {
    final GiftPackDialog dialog;

    GiftPackDismissCallback(final GiftPackDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public final void onPressed() {
    }

    @Override
    public final void onReleased() {
        dialog.getParentLayer().removeChild(dialog, true);
        dialog.parent.topLayer.setAttached(true);
        dialog.parent.shijdjsPanel.setVisible(true);
    }
}
