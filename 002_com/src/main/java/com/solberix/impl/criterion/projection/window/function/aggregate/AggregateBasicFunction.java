/*
 * Window function pairing an aggregate with the projection it is applied to; both are fixed at
 * construction. Visitors reach it through visit(AggregateBasicFunction), equality and hashing use
 * both parts, and toString renders it in call form.
 */
package com.solberix.impl.criterion.projection.window.function.aggregate;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.impl.criterion.projection.window.function.WindowFunction;
import com.solberix.impl.criterion.projection.window.function.WindowFunctionVisitor;
import com.fr.stable.AssistUtils;

/**
 * An aggregate computed over the rows of the window, e.g. SUM(x) OVER (...).
 */
public class AggregateBasicFunction implements WindowFunction {

    private final BasicAggregateFunction function;
    private final Projection projection;

    public AggregateBasicFunction(BasicAggregateFunction function, Projection projection) {
        this.function = function;
        this.projection = projection;
    }

    public BasicAggregateFunction getFunction() {
        return function;
    }

    public Projection getProjection() {
        return projection;
    }

    @Override
    public <T> T accept(WindowFunctionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when both the aggregate and the argument projection match,
        // so one aggregate over two different projections gives two unequal functions.
        return o instanceof AggregateBasicFunction
                && AssistUtils.equals(function, ((AggregateBasicFunction) o).function)
                && AssistUtils.equals(projection, ((AggregateBasicFunction) o).projection);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(function, projection);
    }

    @Override
    public String toString() {
        // Prints the aggregate, then the projection in parentheses, each through its own toString.
        return function + "(" + projection + ")";
    }
}
