/*
 * Countdown sprite for ReplayScreen that shows animations 0, 1 and 2 in turn. In each state the
 * scale grows by 0.1 per update until it passes its cap, then stays there until hasElapsed(40)
 * reports true. It then resets to 0.1 for the next state and plays the countdown sound. The last
 * state removes the sprite and calls stage.finish.
 */
package game;

import game.menu.ReplayScreen;
import game.stage.SoundManager;
import jjx.game.commn.AnimSprite;

public final class ProgressSprite extends AnimSprite { 
	public ReplayScreen stage;
	
	public ProgressSprite(String name, ReplayScreen stage) {
		
		super(name, stage);
		
		this.stage = stage;
	}
	
	@Override
	public final void update() {

		// While paused, the countdown does not update.
		if (this.isPaused()) return;

		setDelay(0, 5);

		switch (animation) {
		case 0: // 3		
			advanceFrame(0, true);
			
			setScaleX(getScaleX() + 0.1F);
			setScaleY(getScaleY() + 0.1F);
			
			// Starting from 0.1, about a dozen updates pass 1.2 before the hold begins.
			if (getScaleX() > 1.2F) {
				
				setScaleX(1.2F);
				setScaleY(1.2F);
				
				if (hasElapsed(40)) {
					
					
					setAnimation(1);
					// 显示下一个动画
					setScaleX(0.1F);
					setScaleY(0.1F);
					
					// 播放音效
					SoundManager.getInstance().playSound(SoundManager.countdownSound, 1);
				}
			}
			break;
		case 1: // 2				
			advanceFrame(1, true);
			
			setScaleX(getScaleX() + 0.1F);
			setScaleY(getScaleY() + 0.1F);
			
			if (getScaleX() > 1.2F) {
				
				setScaleX(1.2F);
				setScaleY(1.2F);
				
				if (hasElapsed(40)) {
						
					
					setAnimation(2);
					// 显示下一个动画
					setScaleX(0.1F);
					setScaleY(0.1F);
					
					// 播放音效
					SoundManager.getInstance().playSound(SoundManager.countdownSound, 1);
				}
			}
			break;
			
		case 2: // 1				
			advanceFrame(2, true);
			
			setScaleX(getScaleX() + 0.1F);
			setScaleY(getScaleY() + 0.1F);
			
			// The last number settles at 1.0 instead of 1.2.
			if (getScaleX() > 1.0F) {
				
				setScaleX(1.0F);
				setScaleY(1.0F);
				
				if (hasElapsed(40)) {
					
					// The sprite is removed before finish so it is not updated again.
					getScene().remove(this, false);

					stage.finish();
					
					// 播放音效
					SoundManager.getInstance().playSound(SoundManager.countdownSound, 1);
				}
			}
			break;
		}
		
		setPivot(getX(), getY());
	}
}
