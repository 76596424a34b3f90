/*
 * Single-method callback; ReplayScreen implements it and matches events by getName.
 */
package jjx.game.input;

public interface EventListener {

	public void onEvent(InputEvent event);

}
