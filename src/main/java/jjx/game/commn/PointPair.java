package jjx.game.commn;

import android.graphics.Point;

/**
 * A start point and an end point.
 */
public final class PointPair {

    public Point start;
    public Point end;
    public int dx;
    public int dy;

    /**
     * @param s start Point
     * @param e end Point
     */
    public PointPair(final Point s, final Point e) {

        start = s;
        end = e;
    }
}
