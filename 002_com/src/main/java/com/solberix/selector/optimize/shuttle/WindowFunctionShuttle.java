/*
 * Rebuilds window functions so that the projection inside each one is rewritten by a
 * ProjectionShuttle. Aggregate and fetch-value functions come back as new instances that wrap the
 * rewritten projection, and rank functions come back as the same object. Fetch-value functions are
 * dispatched a second time through an inner visitor, so the rebuilt function keeps its concrete
 * kind (FirstValue stays FirstValue, LastValue stays LastValue).
 */
package com.solberix.selector.optimize.shuttle;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.window.function.WindowFunction;
import com.solberix.impl.criterion.projection.window.function.WindowFunctionVisitor;
import com.solberix.impl.criterion.projection.window.function.aggregate.AggregateBasicFunction;
import com.solberix.impl.criterion.projection.window.function.fetch.FetchValueFunction;
import com.solberix.impl.criterion.projection.window.function.fetch.FetchValueFunctionVisitor;
import com.solberix.impl.criterion.projection.window.function.fetch.FirstValue;
import com.solberix.impl.criterion.projection.window.function.fetch.LastValue;
import com.solberix.impl.criterion.projection.window.function.rank.RankFunction;

public class WindowFunctionShuttle implements WindowFunctionVisitor<WindowFunction> {
    /**
     * Applied to every projection this shuttle rebuilds; it is set once in the constructor and
     * shared by all visits.
     */
    private ProjectionShuttle projectionShuttle;

    public WindowFunctionShuttle(ProjectionShuttle projectionShuttle) {
        this.projectionShuttle = projectionShuttle;
    }

    @Override
    public WindowFunction visit(AggregateBasicFunction function) {
        Projection projection = ShuttleHelper.shuttleProjection(function.getProjection(), projectionShuttle);
        // Only the projection is replaced; the aggregate function itself is carried over from the
        // input unchanged.
        return new AggregateBasicFunction(function.getFunction(), projection);
    }

    @Override
    public WindowFunction visit(RankFunction function) {
        // No projection is read or rewritten here, so the input instance is returned as is, not a
        // copy.
        return function;
    }

    @Override
    public WindowFunction visit(FetchValueFunction function) {
        // The projection is rewritten once, before dispatch, and both inner branches capture that
        // same result.
        Projection projection = ShuttleHelper.shuttleProjection(function.getProjection(), projectionShuttle);
        // This second dispatch is needed because the outer visit only knows the general
        // fetch-value type, while the rebuilt function must keep the specific kind.
        return function.accept(new FetchValueFunctionVisitor<WindowFunction>() {
            @Override
            public WindowFunction visit(FirstValue function) {
                return new FirstValue(projection);
            }

            @Override
            public WindowFunction visit(LastValue function) {
                return new LastValue(projection);
            }
        });
    }
}
