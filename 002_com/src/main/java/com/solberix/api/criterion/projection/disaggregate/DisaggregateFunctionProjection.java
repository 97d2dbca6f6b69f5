/*
 * A date-part function over one inner projection; the defaults read the function's text name and
 * route visitors through the enum constant, so an implementation only needs to supply the function
 * and the projection.
 */
package com.solberix.api.criterion.projection.disaggregate;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;

/**
 * A row-level function (a date part) applied to one projection.
 */
public interface DisaggregateFunctionProjection extends DisaggregateProjection {

    BasicDisaggregateFunction getFunction();

    Projection getProjection();

    default String getFunctionName() {
        return getFunction().getName();
    }

    /**
     * Calls the visitor's callback for this projection's function.
     */
    default <T> T acceptDisaggregate(DisaggregateFunctionProjectionVisitor<T> visitor) {
        return getFunction().accept(visitor);
    }
}
