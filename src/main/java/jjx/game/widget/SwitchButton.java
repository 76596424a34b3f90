/*
 * A two-position toggle whose animation value encodes both its resting side and any press in
 * progress, while flipped records which side it rests on. A press inside plays a press sequence
 * chosen by flipped and then holds it, and moving out restores the resting animation. Releasing
 * inside sets animation 4, which plays the sequence once and then moves the switch to the opposite
 * side. Unlike the other buttons, update runs without checking visibility.
 */
package jjx.game.widget;

import jjx.game.map.MapScene;
import app.game2d.GameEngine;

public final class SwitchButton extends TouchWidget {

    public final int onValue;
    public final int offValue;
    private boolean ready;
    private boolean flipped;

    public SwitchButton(final String name, final MapScene map) {
        super(name, map);
        this.onValue = 1;
        this.offValue = 0;
        this.setFlipped(false);
        this.enabled = true;
        this.ready = true;
    }


    // animation: 0 = off, 1 = on, 2 = pressed, 3 = held, 4 = toggling
    @Override
    public final void update() {
        if (!this.enabled) {
            this.advanceFrame(2, true);
        } else switch (this.animation) {
            case 0: {
                // The resting states rewrite flipped each frame, which keeps it matching the
                // displayed side.
                this.flipped = false;
                this.advanceFrame(0, true);
                break;
            }
            case 1: {
                this.flipped = true;
                this.advanceFrame(3, true);
                break;
            }
            case 2: {
                // The button uses sequence 2 when on and sequence 1 when off, so pressing shows a
                // different frame set on each side.
                if (this.advanceFrame((this.flipped ? 2 : 1), false)) {
                    this.setAnimation(3);
                }
                break;
            }
            case 3: {
                this.advanceFrame((this.flipped ? 2 : 1), true);
                break;
            }
            case 4: {
                if (this.advanceFrame((this.flipped ? 2 : 1), false)) {
                    // Starting from off, flipped is false, so the animation becomes 1 and flipped
                    // turns true; the next update in case 1 keeps it true.
                    this.setAnimation((this.flipped ? 0 : 1));
                    this.flipped = !this.flipped;
                }
                break;
            }
        }
    }

    /**
     * The animation and the flag are set together so the resting case in update agrees with
     * flipped.
     */
    public final void setFlipped(final boolean flip) {
        this.setAnimation((flip ? 1 : 0));
        this.flipped = flip;
    }

    @Override
    public final boolean handlePress(final float x, final float y) {
        if (this.enabled && this.isInside(x, y)) {
            this.pointerId = GameEngine.getInstance().getView().actionPointerId;
            this.pressed = true;
            this.released = false;
            this.setAnimation(2);
            this.notifyDown();
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleMove(final float x, final float y) {
        if (this.enabled && (this.pressed && !this.isInside(x, y)))
        {
            this.notifyRelease();
            this.released = true;
            this.pressed = false;
            this.setAnimation((this.flipped ? 1 : 0));
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleRelease(final float x, final float y) {
        if (this.enabled && (this.pressed && this.isInside(x, y)))
        {
            this.setAnimation(4);
            this.pressed = false;
            this.released = true;
            this.notifyRelease();
            this.notifyPress();
            return true;
        }
        return false;
    }

    public final boolean isFlipped() {
        return this.flipped;
    }
}
