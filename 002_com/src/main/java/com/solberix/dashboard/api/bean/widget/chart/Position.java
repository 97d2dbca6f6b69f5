/*
 * An immutable pair of ints compared by value. It has no setters, so Jackson builds it only
 * through the annotated constructor from the x and y keys.
 */
package com.solberix.dashboard.api.bean.widget.chart;

import com.fr.third.fasterxml.jackson.annotation.JsonCreator;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

/**
 * 平面上的一个点(或以x, y表示的大小)
 */
public class Position {

    private int x;
    private int y;

    @JsonCreator
    public Position(@JsonProperty("x") int x, @JsonProperty("y") int y) {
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
        return o instanceof Position && ((Position) o).x == x && ((Position) o).y == y;
    }

    @Override
    public int hashCode() {
        // Equal points give equal hashes; for example (1, 2) gives 31 * 1 + 2 = 33.
        return 31 * x + y;
    }

}
