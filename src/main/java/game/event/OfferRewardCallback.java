/*
 * Handles purchase 1 for LimitedOfferDialog. Cancel and failure close it, and success adds 300
 * diamonds.
 */
package game.event;

import cn.ellero.runner.BillingCallback;
import game.GamePrefs;

final class OfferRewardCallback implements BillingCallback {
    final LimitedOfferDialog dialog;

    OfferRewardCallback(LimitedOfferDialog dlg) {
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
        final int oldCount = GamePrefs.getInstance().getNumDiamond();
        final int newCount = oldCount + 300;
        // A stored count of 50, for example, becomes 350 and is shown on the ShopScreen before the
        // dialog closes the same way close() does. If the write returns false, nothing else
        // happens and the dialog stays open.
        if (GamePrefs.getInstance().setNumDiamond(newCount)) {
            dialog.parent.setDiamondCount(newCount);
            dialog.getParentLayer().removeChild(dialog, true);
            dialog.parent.mainLayer.setAttached(true);
        }
    }
}
