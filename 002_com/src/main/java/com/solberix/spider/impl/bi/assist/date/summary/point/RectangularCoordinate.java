/*
 * An immutable integer pair used as a value key. equals and hashCode depend only on x and y, so
 * two instances with the same coordinates are interchangeable in hash maps and sets.
 */
package com.solberix.spider.impl.bi.assist.date.summary.point;

import com.fr.stable.AssistUtils;

/**
 * A cell position (x, y) of a table result.
 */
public class RectangularCoordinate {
    private final int x;
    private final int y;

    public RectangularCoordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, and a subclass instance with the same x and y counts as
        // equal.
        return o instanceof RectangularCoordinate && x == ((RectangularCoordinate) o).x && y == ((RectangularCoordinate) o).y;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(x, y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
