/*
 * Visitor over the three window function families; a rank or fetch visit receives only the
 * abstract family type, and a caller that needs the concrete kind dispatches again through that
 * family's own visitor.
 */
package com.solberix.impl.criterion.projection.window.function;

import com.solberix.impl.criterion.projection.window.function.aggregate.AggregateBasicFunction;
import com.solberix.impl.criterion.projection.window.function.fetch.FetchValueFunction;
import com.solberix.impl.criterion.projection.window.function.rank.RankFunction;

public interface WindowFunctionVisitor<T> {
    T visit(AggregateBasicFunction function);

    T visit(RankFunction function);

    T visit(FetchValueFunction function);
}
