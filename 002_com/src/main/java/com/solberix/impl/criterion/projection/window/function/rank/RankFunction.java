/*
 * Base of the argument-free rank functions, dispatched in two steps: a WindowFunctionVisitor sees
 * the family, and a RankFunctionVisitor sees the concrete kind.
 */
package com.solberix.impl.criterion.projection.window.function.rank;

import com.solberix.impl.criterion.projection.window.function.WindowFunction;
import com.solberix.impl.criterion.projection.window.function.WindowFunctionVisitor;

/**
 * A ranking of the rows of the window; it takes no argument, the order comes from the window's
 * ORDER BY.
 */
public abstract class RankFunction implements WindowFunction {

    public abstract <T> T accept(RankFunctionVisitor<T> visitor);

    @Override
    public <T> T accept(WindowFunctionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Subclasses carry no fields, so the class alone decides equality, matching the class-name
        // hash below.
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }

    @Override
    public String toString() {
        // For example, a RowNumber prints as "RowNumber()".
        return getClass().getSimpleName() + "()";
    }
}
