/*
 * Matches two projections exactly when DateGroupParseUtils.isSameProjection does: by reference,
 * null handling, then a visitor.
 */
package com.solberix.spider.impl.bi.group.date.dimension;

import com.solberix.api.criterion.projection.Projection;

public class DefaultProjectionMatcher implements ProjectionMatcher {
    @Override
    public boolean isMatch(Projection projection1, Projection projection2) {
        return DateGroupParseUtils.isSameProjection(projection1, projection2);
    }
}
