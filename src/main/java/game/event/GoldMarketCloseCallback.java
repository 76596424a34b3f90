/*
 * Runs after GoldMarketDialog's shrink animation; a press removes the dialog and a release does
 * nothing.
 */
package game.event;

import jjx.game.input.PressListener;

final class GoldMarketCloseCallback implements PressListener {
    final GoldMarketDialog dialog;

    GoldMarketCloseCallback(final GoldMarketDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public final void onPressed() {
        dialog.getParentLayer().removeChild(dialog, true);
    }

    @Override
    public final void onReleased() {
    }
}
