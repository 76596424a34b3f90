/*
 * Vertical scrolling container: dragging inside its rect moves the group and three levels of
 * descendants by the finger's delta. Releasing after a move of more than 5 pixels starts a fling,
 * which update applies and decays each frame. When not dragging, update pulls the group back
 * toward the top (y 0) or the bottom bound if it has gone past either, moving friction pixels per
 * frame and clamping at the edge. setRect sets the view size and layout copies it into the
 * dimensions; a dimension height larger than the view height is what makes it scrollable. An
 * optional content sprite moves in proportion, in the opposite direction.
 */
package jjx.game.commn;

import android.graphics.Rect;

import app.game2d.LayerGroup;
import app.game2d.Node;

public final class ScrollView extends LayerGroup {


    private float lastY;
    private float lastEventY;
    private float downY;

    /**
     * Pixels per frame added to y; its sign gives the direction, and it shrinks by 1 each frame.
     */
    private float flingVelocity;
    private boolean dragging;
    private boolean tapPending;
    private long pressTime;
    private int decelStep;

    /**
     * Pixels per frame of the spring-back, reduced by decelStep on each such frame.
     */
    private float friction = 30;
    private float bottomPad;

    private int viewHeight;
    private int viewWidth;

    private ImageSprite content;

    private boolean scrollEnabled = true;


    /**
     * Moves content opposite to the scroll by amount times viewHeight over the dimension height,
     * kept between its origin and origin plus its height minus bottomPad: amount 10, viewHeight
     * 400 and height 1000 move it up 4.
     */
    private void scrollContent(final float amount) {
        if (content != null && getDimensions().height > viewHeight) {
            float cy = (amount * viewHeight) / getDimensions().height;
            content.setY(content.getY() - cy);
            if (content.getY() < content.getOriginY())
                content.setY(content.getOriginY());
            if (content.getY() > (content.getOriginY() + content.getDimensions().height - bottomPad))
                content.setY(content.getOriginY() + content.getDimensions().height - bottomPad);
        }
    }


    @Override
    public final void update() {
        float dy;

        if (!dragging) {
            // Most negative y allowed: height 900 in a 400 view gives -500, and it is 0 when the
            // dimensions fit the view.
            float bottomBound = (getDimensions().height - viewHeight > 0) ? -(getDimensions().height - viewHeight) : 0;

            // Scrolled past the top: any fling stops, the start is recorded as origin, and
            // everything moves up by friction so an overshoot can be clamped from that origin.
            if (getY() > 0) {
                flingVelocity = 0;

                setOriginY(getY());
                for (Node o : getChildren()) {
                    o.setOriginY(o.getY());
                    for (Node p : o.getChildren()) {
                        p.setY(p.getOriginY());
                        for (Node q : p.getChildren())
                            q.setY(q.getOriginY());
                    }
                }

                friction -= decelStep;
                setY(getY() - friction);
                for (Node o : getChildren()) {
                    o.setY(o.getY() - friction);
                    for (Node p : o.getChildren()) {
                        p.setY(p.getY() - friction);
                        for (Node q : p.getChildren())
                            q.setY(q.getY() - friction);
                    }
                }

                // On an overshoot, y is clamped to 0 and each descendant is placed at its origin
                // plus the same clamped shift.
                if (getY() < 0) {
                    setY(0);
                    dy = getY() - getOriginY();
                    for (Node o : getChildren()) {
                        o.setY(o.getOriginY() + dy);
                        for (Node p : o.getChildren()) {
                            p.setY(p.getOriginY() + dy);
                            for (Node q : p.getChildren())
                                q.setY(q.getOriginY() + dy);
                        }
                    }
                    return;
                }
                return;
            }

            // Past the bottom bound: the mirror of the top case, moving down toward bottomBound.
            if (getY() < bottomBound) {
                flingVelocity = 0;
                setOriginY(getY());
                for (Node o : getChildren()) {
                    o.setOriginY(o.getY());
                    for (Node p : o.getChildren()) {
                        p.setY(p.getOriginY());
                        for (Node q : p.getChildren())
                            q.setY(q.getOriginY());
                    }
                }

                friction -= decelStep;
                setY(getY() + friction);
                for (Node o : getChildren()) {
                    o.setY(o.getY() + friction);
                    for (Node p : o.getChildren()) {
                        p.setY(p.getY() + friction);
                        for (Node q : p.getChildren())
                            q.setY(q.getY() + friction);
                    }
                }

                if (getY() > bottomBound) {
                    setY(bottomBound);
                    dy = getY() - getOriginY();
                    for (Node o : getChildren()) {
                        o.setY(o.getOriginY() + dy);
                        for (Node p : o.getChildren()) {
                            p.setY(p.getOriginY() + dy);
                            for (Node q : p.getChildren())
                                q.setY(q.getOriginY() + dy);
                        }
                    }
                    return;
                }
                return;
            }

            // A fling runs only when there is more to scroll than the view shows.
            if (getDimensions().height > viewHeight && flingVelocity != 0) {
                for (Node o : getChildren()) {
                    o.setY(o.getY() + flingVelocity);
                    for (Node p : o.getChildren()) {
                        p.setY(p.getY() + flingVelocity);
                        for (Node q : p.getChildren())
                            q.setY(q.getY() + flingVelocity);
                    }
                }
                setY(getY() + flingVelocity);
                scrollContent(flingVelocity);
                // Decays by 1 toward zero each frame, so a velocity of 5 moves 5+4+3+2+1 = 15
                // pixels in all.
                flingVelocity = (flingVelocity < 0) ? flingVelocity + 1 : flingVelocity - 1;
                if (Math.abs(flingVelocity) < 0.005f)
                    flingVelocity = 0;
            }
        }
    }


    /** While off, touches reach the children but drag nothing. */
    public final void setScrollEnabled(final boolean b) {
        scrollEnabled = b;
    }

    /** The view's dimensions become its rect's. */
    public final void layout() {
        setDimensions(viewWidth, viewHeight);
    }

    @Override
    public final void setRect(final Rect r) {

        super.setRect(r);
        // The view size comes from the rect; layout and the scroll bounds use it.
        viewHeight = getRect().bottom - getRect().top;
        viewWidth = getRect().right - getRect().left;
    }

    @Override
    public final boolean onTouchDown(final float x, final float y) {
        // Presses outside the rect are ignored and not passed on; no event is ever consumed, since
        // every handler returns false.
        if (x < getRect().left || x > getRect().right || y < getRect().top || y > getRect().bottom) {
        } else {
            super.onTouchDown(x, y);
            lastY = y;
            // With scrolling off, the press still reaches the children but no drag starts.
            dragging = scrollEnabled;
            pressTime = System.currentTimeMillis();
            lastEventY = y;
            downY = y;
            tapPending = true;
        }
        return false;
    }

    @Override
    public final boolean onTouchMove(final float x, final float y) {
        // Leaving the rect ends the drag and turns pressTime into the press duration.
        if (x < getRect().left || x > getRect().right || y < getRect().top || y > getRect().bottom) {
            dragging = false;
            pressTime = System.currentTimeMillis() - pressTime;
            lastEventY = y - lastEventY;
            return false;
        }

        if (dragging) {
            super.onTouchMove(x, y);
            // lastY briefly holds the move delta before it is reset to y below.
            lastY = y - lastY;

            for (Node o : getChildren()) {
                o.setY(o.getY() + lastY);
                for (Node p : o.getChildren()) {
                    p.setY(p.getY() + lastY);
                    for (Node q : p.getChildren())
                        q.setY(q.getY() + lastY);
                }
            }
            setY(getY() + lastY);
            scrollContent(lastY);
            lastY = y;
        }
        return false;
    }

    @Override
    public final boolean onTouchUp(final float x, final float y) {
        super.onTouchUp(x, y);
        dragging = false;
        lastEventY = y - lastEventY;
        downY = y - downY;
        float gap = Math.abs(downY);
        // A fling starts only when the release is more than 5 pixels from a press made inside the
        // rect and no fling is already running.
        if (tapPending && gap > 5 && flingVelocity == 0) {
            pressTime = System.currentTimeMillis() - pressTime;
            // Integer division of 3500 by the press time in milliseconds: 700 ms gives 5, and
            // presses longer than 3500 ms give 0, so no fling.
            flingVelocity = 3500 / pressTime;
            // Dragging upward (negative downY) flings upward.
            flingVelocity = (downY < 0) ? -flingVelocity : flingVelocity;
        }
        tapPending = false;
        return false;
    }

}
