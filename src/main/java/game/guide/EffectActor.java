/*
 * Pooled one-shot or looping effect animation, picked by its name's index in effectNames;
 * GuideScene builds the pools and acquireEffect shows one for update() to step.
 */
package game.guide;

import jjx.game.commn.AnimSprite;
import jjx.game.commn.GameUtil;

public final class EffectActor extends AnimSprite {

	private int effectIndex;

	public EffectActor(String name, GuideScene scene) {
		super(name, scene);
		this.scene = scene;
		effectIndex = GameUtil.indexOfString(effectNames, name);
	}	

	@Override
	public final void update() {
		// Indexes 0-2 and 4-6 play once and hide; index 3 (effcet_4) loops; indexes 7-9 match no
		// case.
		switch (effectIndex) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
			setDelay(0, 2);
			if (advanceFrame(0, false)) {
				setVisible(false);
			}
			break;
		case 3:
			setDelay(0, 2);
			advanceFrame(0, true);
			break;
		}
	}

	public static final String[] effectNames = { 
		"effcet_1", 
		"effcet_3",
		"effcet_2", 
		"effcet_4",
		"effcet_6",
		"effect_baozhaguai32wu",
		"effect_baozhaguaiwu",
		"effect_daodangongjixiant",
		"effect_feidandd",
		"effect_jiancijinc"
	};

	public GuideScene scene;
}
