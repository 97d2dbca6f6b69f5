package com.solberix.api.criterion.projection.disaggregate;

import com.solberix.api.criterion.projection.Projection;

/**
 * A projection computed row by row.
 */
public interface DisaggregateProjection extends Projection {
}
