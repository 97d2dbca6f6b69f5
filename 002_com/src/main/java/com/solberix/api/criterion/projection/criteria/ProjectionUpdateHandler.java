/*
 * One function from a projection to its replacement, applied at each place the projection is used.
 */
package com.solberix.api.criterion.projection.criteria;

import com.solberix.api.criterion.projection.Projection;

/**
 * Rewrites one projection of a query (and of the conditions, groups and orders using it).
 */
public interface ProjectionUpdateHandler {
    Projection getProjection(Projection projection);
}
