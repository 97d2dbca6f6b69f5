/*
 * Test for whether two projections pair up when filtering dimensions.
 */
package com.solberix.spider.impl.bi.group.date.dimension;

import com.solberix.api.criterion.projection.Projection;

public interface ProjectionMatcher {
    boolean isMatch(Projection projection1, Projection projection2);
}
