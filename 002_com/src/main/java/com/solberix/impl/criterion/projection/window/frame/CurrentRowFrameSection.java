/*
 * A stateless frame bound: every instance equals every other, and the hash comes from the class,
 * so equals and hashCode agree.
 */
package com.solberix.impl.criterion.projection.window.frame;

/**
 * CURRENT ROW.
 */
public class CurrentRowFrameSection implements FrameSection {
    @Override
    public <T> T accept(FrameSectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CurrentRowFrameSection;
    }

    @Override
    public int hashCode() {
        return CurrentRowFrameSection.class.hashCode();
    }
}
