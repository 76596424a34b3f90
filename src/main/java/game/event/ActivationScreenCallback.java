package game.event;

import cn.ellero.runner.BillingCallback;
import game.GamePrefs;

/**
 * Billing result handler for the pop-up. Cancel and failure close it; success closes it once saved.
 */
final class ActivationScreenCallback implements BillingCallback {

	final ActivationScreen screen;
	
	ActivationScreenCallback(ActivationScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void onSuccess() {
        // Adds 150 to the stored diamond count. The shop label and the pop-up are only updated if
        // the write reports success.
        int numDiamond = GamePrefs.getInstance().getNumDiamond() + 150;
        if (GamePrefs.getInstance().setNumDiamond(numDiamond)) {
			// Example: a stored 5 becomes 155. The label gets the value that was written, not a
			// fresh read.
			screen.shop.setDiamondCount(numDiamond);
			// Same steps as closeScreen, but run only after a successful save. If the save fails,
			// the pop-up stays open.
			screen.getParent().removeLayer(screen, true);
			screen.shop.mainLayer.setAttached(true);
		}
	}
	
	@Override
	public final void onCancel() {
		// Cancel and failure leave the stored diamond count untouched.
		screen.closeScreen();
	}
	
	@Override
	public final void onFailure() {
		screen.closeScreen();
	}
}
