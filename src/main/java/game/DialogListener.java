/*
 * Called by DialogLayer when its confirm button is pressed.
 */
package game;

public interface DialogListener {
	
	/**
	 * 确认
	 */
	void onConfirm();

}
