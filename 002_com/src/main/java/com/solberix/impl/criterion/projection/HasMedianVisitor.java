/*
 * Plugs a median test into the shared tree search, so a median nested inside a formula parameter
 * is found too.
 */
package com.solberix.impl.criterion.projection;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;

/**
 * Whether a projection computes a median anywhere.
 */
public class HasMedianVisitor extends AbstractProjectionSearchVisitor {
    @Override
    protected boolean matches(Projection projection) {
        // Only basic aggregate functions are tested, by identity with MEDIAN.
        return projection instanceof AggregateBasicFunctionProjection
                && ((AggregateBasicFunctionProjection) projection).getFunction() == BasicAggregateFunction.MEDIAN;
    }
}
