/*
 * Marks projections computed per group and redeclares the aggregate-visitor accept as abstract, so
 * each aggregate kind must supply its own dispatch instead of inheriting the throwing default.
 */
package com.solberix.api.criterion.projection.aggregate;

import com.solberix.api.criterion.projection.AggregateProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;

/**
 * A projection computed over the rows of a group.
 */
public interface AggregateProjection extends Projection {
    @Override
    <T> T accept(AggregateProjectionVisitor<T> visitor);
}
