/*
 * Tests a group table's dimensions. isSupport is package-visible so that the cross-table rule
 * applies the same test to each axis.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.utils.EmptyUtils;

import java.util.List;

/**
 * Every dimension must group by a projection the paging engine reads (see {@link PageProjectionRule}).
 */
public class GroupDimensionRule implements Rule<BICriteria> {
    @Override
    public boolean match(BICriteria biCriteria) {
        return isSupport(biCriteria.getBIDimensions());
    }

    static boolean isSupport(List<BIDimension> dimensions) {
        // Having no dimensions passes, since no projection then needs to be read.
        if (EmptyUtils.isEmpty(dimensions)) {
            return true;
        }
        PageProjectionRule projectionRule = new PageProjectionRule();
        for (BIDimension dimension : dimensions) {
            // A null dimension or projection fails like an unsupported projection, and the first
            // failure returns at once.
            if (dimension == null || dimension.getProjection() == null || !projectionRule.isProjectionSupport(dimension.getProjection())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean breakWhileTrue() {
        return false;
    }
}
