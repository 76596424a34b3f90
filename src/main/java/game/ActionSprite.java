/*
 * Animation sprite that, when advanceFrame on animation 0 reports true, unpauses its GameScreen,
 * re-enables the buttons, applies pendingItem through useItem and hides itself.
 */
package game;

import game.stage.GameScreen;
import jjx.game.commn.AnimSprite;

public final class ActionSprite extends AnimSprite {
	public GameScreen owner;
	public short pendingItem = 0;
	
	public ActionSprite(String name, GameScreen layer) {
		
		super(name, layer);
		
		this.owner = layer;
	}
	
	@Override
	public final void update() {
		
		setDelay(0, 4);
		
		if (advanceFrame(0, true)) {
			
			owner.setPaused(false);
			owner.setButtonsEnabled(true);
			owner.useItem(pendingItem);
			
			// 禁用掉
			setVisible(false);
		}
	}
}
