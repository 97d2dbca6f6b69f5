/*
 * Source of the projections a generator contributes to a query's projection list.
 */
package com.solberix.base.direct.impl.generator;

import com.solberix.api.criterion.projection.Projection;

import java.util.List;

public interface ProjectionGenerator {
    List<Projection> getProjections();
}
