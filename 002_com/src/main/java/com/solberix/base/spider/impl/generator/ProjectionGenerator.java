/*
 * Supplies a list of projections for a query.
 */
package com.solberix.base.spider.impl.generator;

import com.solberix.api.criterion.projection.Projection;

import java.util.List;

public interface ProjectionGenerator {
    List<Projection> getProjections();
}
