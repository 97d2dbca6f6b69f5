/*
 * A frame bound num rows or values away from the current row; the Frame slot holding it decides
 * which side it lies on.
 */
package com.solberix.impl.criterion.projection.window.frame;

/**
 * n PRECEDING or n FOLLOWING, by the side it bounds.
 */
public class OffsetFrameSection implements FrameSection {

    /**
     * Any int is kept as given; equality and hash use only this value, so two sections of 3 are
     * equal.
     */
    private final int num;

    public OffsetFrameSection(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    @Override
    public <T> T accept(FrameSectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OffsetFrameSection && num == ((OffsetFrameSection) o).num;
    }

    @Override
    public int hashCode() {
        return num;
    }
}
