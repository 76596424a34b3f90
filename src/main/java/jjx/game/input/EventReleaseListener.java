/*
 * Single-method callback that receives an InputEvent through onEventRelease.
 */
package jjx.game.input;

public interface EventReleaseListener {

	public void onEventRelease(InputEvent event);

}
