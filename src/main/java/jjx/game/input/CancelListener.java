/*
 * Single-method callback that receives an InputEvent through onCancel.
 */
package jjx.game.input;

public interface CancelListener {

	public void onCancel(InputEvent event);

}
