/*
 * A touch button that shows its state through frame sequences: sequence 0 loops while idle, and
 * sequence 1 serves pressed, held and disabled. A press inside starts animation 1, and moving out
 * or releasing starts animation 3. update advances the matching sequence each frame and moves to
 * the next animation when advanceFrame returns true.
 */
package jjx.game.widget;

import jjx.game.map.MapScene;
import app.game2d.GameEngine;

public final class StateButton extends TouchWidget {

    public StateButton(final String name, final MapScene map) {
        super(name, map);
        this.setAnimation(0);
        this.enabled = true;
    }


    // animation: 0 = released, 1 = down, 2 = stays down, 3 = up (returning)
    @Override
    public final void update() {
        if (this.isVisible()) {
            if (!this.enabled) {
                this.advanceFrame(1, true);
            } else switch (this.animation) {
                case 0: {
                    this.advanceFrame(0, true);
                    break;
                }
                case 1: {
                    // The sequence plays without looping; once advanceFrame reports true the
                    // button settles in animation 2, which loops the same sequence while held.
                    if (this.advanceFrame(1, false)) {
                        this.setAnimation(2);
                    }
                    break;
                }
                case 2: {
                    this.advanceFrame(1, true);
                    break;
                }
                case 3: {
                    // Returning also replays sequence 1 once before the button idles in animation
                    // 0.
                    if (this.advanceFrame(1, false)) {
                        this.setAnimation(0);
                    }
                    break;
                }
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
            // The release listener runs before the press listener on every completed tap.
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
