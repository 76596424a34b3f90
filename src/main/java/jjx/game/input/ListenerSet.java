/*
 * Abstract base holding four PressListener slots for down, up, enter and move. Down and up are
 * assigned through the setters here, and each getter returns whatever its slot holds, possibly
 * null.
 */
package jjx.game.input;

public abstract class ListenerSet {

	private PressListener downListener;

	private PressListener upListener;

	private PressListener enterListener;

	private PressListener moveListener;

	public final void setDownListener(PressListener pressListener) {
		downListener = pressListener;
	}

	public final void setUpListener(PressListener pressListener) {
		upListener = pressListener;
	}

	public final PressListener getEnterListener() {
		return enterListener;
	}

	public final PressListener getDownListener() {
		return downListener;
	}

	public final PressListener getMoveListener() {
		return moveListener;
	}

	public final PressListener getUpListener() {
		return upListener;
	}
}
