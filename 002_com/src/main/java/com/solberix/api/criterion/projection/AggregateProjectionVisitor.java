/*
 * Visitor for the three kinds an aggregate can be; Projection's default accept for it throws, so
 * only kinds that override that accept reach these callbacks.
 */
package com.solberix.api.criterion.projection;

import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;

/**
 * Visitor over the kinds an aggregate projection can be.
 */
public interface AggregateProjectionVisitor<T> {
    T visit(AggregateBasicFunctionProjection projection);

    T visit(AggregateFormulaProjection projection);

    T visit(ConstantProjection projection);
}
