/*
 * Base of the functions that read a projection's value from one row of the frame. Dispatch happens
 * in two steps: a WindowFunctionVisitor sees only FetchValueFunction, and the
 * FetchValueFunctionVisitor overload then tells first from last.
 */
package com.solberix.impl.criterion.projection.window.function.fetch;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.window.function.WindowFunction;
import com.solberix.impl.criterion.projection.window.function.WindowFunctionVisitor;
import com.fr.stable.AssistUtils;

/**
 * Takes the value of a projection from one row of the window frame.
 */
public abstract class FetchValueFunction implements WindowFunction {

    private final Projection projection;

    protected FetchValueFunction(Projection projection) {
        this.projection = projection;
    }

    public Projection getProjection() {
        return projection;
    }

    public abstract <T> T accept(FetchValueFunctionVisitor<T> visitor);

    @Override
    public <T> T accept(WindowFunctionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The classes must match exactly, so a FirstValue and a LastValue over the same projection
        // are not equal.
        return o != null && o.getClass() == getClass()
                && AssistUtils.equals(projection, ((FetchValueFunction) o).projection);
    }

    @Override
    public int hashCode() {
        // The class name is mixed in to keep the hash in step with the class-based equals.
        return AssistUtils.hashCode(getClass().getName(), projection);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + projection + ")";
    }
}
