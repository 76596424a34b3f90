/*
 * Passed to runAfter by MotoMarketScreen.closeScreen. onReleased removes the pop-up and attaches
 * the shop's mainLayer again; onPressed does nothing.
 */
package game.event;

import jjx.game.input.PressListener;

final class MotoMarketCloseCallback implements PressListener {

	final MotoMarketScreen screen;
	
	MotoMarketCloseCallback(MotoMarketScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void onPressed() {
		
	}

	@Override
	public final void onReleased() {
		screen.getParent().removeLayer(screen, true);
		screen.shop.mainLayer.setAttached(true);
	}
}
