/*
 * A touch button that pulses its scale instead of switching frames; TouchWidget routes touches for
 * the claimed pointer into the three handlers. A press inside sets animation 1, and update grows
 * the scale by 0.06 per frame until it is clamped at 1.1 and held. Moving out or releasing sets
 * animation 3, which shrinks the scale back to 1. A release notifies the release listener and then
 * the press listener, while moving out notifies only the release listener.
 */
package jjx.game.widget;

import jjx.game.map.MapScene;
import app.game2d.GameEngine;

public final class PulseButton extends TouchWidget {
    private float scale;
    private float maxScale;
    private float scaleStep;

    public PulseButton(final String name, final MapScene map) {
        super(name, map);
        this.setAnimation(0);
        this.enabled = true;
        this.scale = 1.0f;
        this.maxScale = 1.1f;
        this.scaleStep = 0.06f;
    }


    // animation: 0 = released, 1 = down, 2 = stays down, 3 = up (returning)
    @Override
    public final void update() {
        if (this.isVisible()) {
            if (!this.enabled) {
                // Frame sequence 0 loops whether or not the button is enabled; disabling only
                // stops scale changes, which freezes the current scale.
                this.advanceFrame(0, true);
            } else {
                this.advanceFrame(0, true);
                switch (this.animation) {
                    case 0: {
                        this.setScaleX(this.scale);
                        this.setScaleY(this.scale);
                        break;
                    }
                    case 1: {
                        // tickCount advances only while the button grows, once per frame in
                        // animation 1.
                        this.tickCount++;
                        this.scale += this.scaleStep;
                        if (this.scale > this.maxScale) {
                            this.scale = this.maxScale;
                            this.setAnimation(2);
                        }
                        this.setScaleX(this.scale);
                        this.setScaleY(this.scale);
                        break;
                    }
                    case 2: {
                        this.setScaleX(this.scale);
                        this.setScaleY(this.scale);
                        break;
                    }
                    case 3: {
                        // Shrinking from 1.1 gives 1.04, then 0.98, which is clamped to 1 on the
                        // second frame and returns the button to animation 0.
                        this.scale -= this.scaleStep;
                        if (this.scale < 1f) {
                            this.scale = 1f;
                            this.setAnimation(0);
                        }
                        this.setScaleX(this.scale);
                        this.setScaleY(this.scale);
                        break;
                    }
                }
                // getBounds puts x at the horizontal center and y at the bottom edge, so this
                // pivot is the middle of the bounds.
                this.setPivot(this.x(), this.y() - (this.getHeight() / 2));
            }
        }
    }

    @Override
    public final boolean handlePress(final float x, final float y) {
        if (this.isInside(x, y)) {
            this.pointerId = GameEngine.getInstance().getView().actionPointerId;
            this.notifyDown();
            this.pressed = true;
            this.released = false;
            this.setAnimation(1);
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleMove(final float x, final float y) {
        if (this.pressed && !this.isInside(x, y)) {
            this.notifyRelease();
            this.setAnimation(3);
            this.released = true;
            this.pressed = false;
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleRelease(final float x, final float y) {
        if (this.pressed) {
            this.notifyRelease();
            this.notifyPress();
            this.setAnimation(3);
            this.released = true;
            this.pressed = false;
            return true;
        }
        return false;
    }
}
