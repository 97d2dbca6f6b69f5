/*
 * A stateless bound reaching the window's edge; whether that is the start or the end depends on
 * which Frame slot holds it. All instances are equal and share one class-based hash.
 */
package com.solberix.impl.criterion.projection.window.frame;

/**
 * UNBOUNDED PRECEDING or UNBOUNDED FOLLOWING, by the side it bounds.
 */
public class UnboundedFrameSection implements FrameSection {
    @Override
    public <T> T accept(FrameSectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnboundedFrameSection;
    }

    @Override
    public int hashCode() {
        return UnboundedFrameSection.class.hashCode();
    }
}
