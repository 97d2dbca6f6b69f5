/*
 * An aggregate function over a list of row-level projections, with its own double dispatch on the
 * function through acceptAggregate, and an aggregate-visitor accept that only basic function
 * aggregates pass.
 */
package com.solberix.api.criterion.projection.aggregate;

import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.AggregateProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.exception.UnsupportedCriteriaException;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;

import java.util.List;

/**
 * An aggregate function applied to row-level projections.
 */
public interface AggregateFunctionProjection extends AggregateProjection {

    String getFunctionName();

    List<DisaggregateProjection> getParas();

    <T> T acceptAggregate(AggregateFunctionProjectionVisitor<T> visitor);

    /**
     * The aggregate visitor knows basic function aggregates only.
     */
    @Override
    default <T> T accept(AggregateProjectionVisitor<T> visitor) {
        // Checked by runtime type because AggregateProjectionVisitor has no overload for this
        // interface; any other implementation throws and reports its class name.
        if (this instanceof AggregateBasicFunctionProjection) {
            return visitor.visit((AggregateBasicFunctionProjection) this);
        }
        throw new UnsupportedCriteriaException("no aggregate visit for " + getClass().getSimpleName());
    }
}
