/*
 * An image sprite that grows slightly when touched and reports press, release and tap events.
 * touchDown claims the current action pointer, records the start position and sets state 1. update
 * then scales the sprite toward 1.1 and back, one step per frame, around its center. touchMove
 * with the claimed pointer cancels the press once the finger leaves the rectangle. touchUp with
 * that pointer releases it and fires the tap listener only if the sprite moved less than 30 on
 * both axes.
 */
package jjx.game.widget;

import android.graphics.Rect;

import jjx.game.input.CancelListener;
import jjx.game.input.EventListener;
import jjx.game.input.EventReleaseListener;
import jjx.game.input.InputEvent;
import jjx.game.commn.ImageSprite;
import app.game2d.BitmapTexture;
import app.game2d.GameEngine;

public final class DragSprite extends ImageSprite implements InputEvent {
    /**
     * Set on every touch down that passes the visibility checks, even one outside the rectangle.
     */
    public float lastTouchY;
    public float dragY;
    /**
     * The sprite position at touch down, compared with the current position on touch up.
     */
    public float startX;
    public float startY;

    public EventListener tapListener;
    public EventReleaseListener pressListener;
    public CancelListener releaseListener;

    public boolean pressed = false;
    public boolean released = true;
    /**
     * Holds -1 while no touch owns the sprite; a touch down inside sets it and the matching touch
     * up clears it.
     */
    public int pointerId = -1;
    public int state = 0;
    public boolean enabled = true;

    /**
     * The current scale, shared by all four states. Stepping by 0.06 from 1.0 gives 1.06, then
     * 1.12, which is clamped to 1.1 on the second frame.
     */
    private float scale = 1.0f;
    private float maxScale = 1.1f;
    private float scaleStep = 0.06f;

    public DragSprite(final BitmapTexture imageBuffer) {
        super(imageBuffer);
    }

    /**
     * The rectangle is anchored at the top-left x(), y(), with every edge truncated to int; at x
     * 10.7 and width 50 it spans 10 to 60.
     */
    private boolean isInside(final float x, final float y) {
        return new Rect((int) this.x(), (int) this.y(), (int) (this.x() + this.getSize().width),
                (int) (this.y() + this.getSize().height)).contains((int) x, (int) y);
    }

    private void fireRelease() {
        if (this.releaseListener != null) {
            this.releaseListener.onCancel(this);
        }
    }

    // state: 0 = idle, 1 = scaling up, 2 = held, 3 = scaling down
    @Override
    public final void update() {
        if (this.isVisible() && this.enabled) {
            switch (this.state) {
                case 0: {
                    this.setScaleX(this.scale);
                    this.setScaleY(this.scale);
                    break;
                }
                case 1: {
                    this.scale += this.scaleStep;
                    if (this.scale > this.maxScale) {
                        this.scale = this.maxScale;
                        this.state = 2;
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
                    this.scale -= this.scaleStep;
                    if (this.scale < 1f) {
                        this.scale = 1f;
                        this.state = 0;
                    }
                    this.setScaleX(this.scale);
                    this.setScaleY(this.scale);
                    break;
                }
            }
            // The pivot is recomputed every frame so scaling stays centered after the sprite
            // moves; while hidden or disabled it is skipped and the last scale stays in place.
            this.setPivot(this.x() + (this.getSize().width / 2.0f), this.y() + (this.getSize().height / 2.0f));
        }
    }

    @Override
    public final boolean touchDown(final float x, final float y) {
        if ((this.getContainer() != null) && (this.getContainer().isVisible()) && this.isVisible() && this.enabled) {
            this.lastTouchY = y;
            if (this.isInside(x, y)) {
                this.startX = this.x();
                this.startY = this.y();
                this.pointerId = GameEngine.getInstance().getView().actionPointerId;
                // The press listener runs before pressed is set, so it still sees pressed as
                // false.
                if (this.pressListener != null) {
                    this.pressListener.onEventRelease(this);
                }
                this.pressed = true;
                this.released = false;
                this.state = 1;
                return true;
            }
        }
        return false;
    }

    @Override
    public final DragSprite getParent() {
        return this;
    }

    @Override
    public final boolean touchMove(final float x, final float y) {
        if ((this.getContainer() != null) && (this.getContainer().isVisible()) && this.isVisible() && this.enabled) {
            // Only the pointer claimed in touchDown can cancel the press; a move that stays inside
            // returns false.
            if (this.pointerId == GameEngine.getInstance().getView().movePointerId) {
                this.dragY = y;
                if (this.pressed && !this.isInside(x, y)) {
                    this.fireRelease();
                    this.state = 3;
                    this.released = true;
                    this.pressed = false;
                } else {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean touchUp(final float x, final float y) {
        if ((this.getContainer() != null) && (this.getContainer().isVisible()) && this.isVisible() && this.enabled) {
            if (this.pointerId == GameEngine.getInstance().getView().actionPointerId) {
                // Ownership is dropped before pressed is checked, so a release after a cancel
                // frees the pointer but still returns false.
                this.pointerId = -1;
                if (this.pressed) {
                    this.fireRelease();
                    // a tap only counts if the sprite stayed near its start position
                    if ((Math.abs(this.startX - this.x()) < 30)
                            && (Math.abs(this.startY - this.y()) < 30)) {
                        // The limit is exclusive: a shift of 29 on each axis still counts as a
                        // tap, while a shift of 30 on either axis does not.
                        if (this.tapListener != null) {
                            this.tapListener.onEvent(this);
                        }
                    }

                    this.state = 3;
                    this.released = true;
                    this.pressed = false;
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public final String getName() {
        return super.getName();
    }

    @Override
    public final int getType() {
        return this.getId();
    }

}
