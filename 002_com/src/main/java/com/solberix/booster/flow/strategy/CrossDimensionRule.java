/*
 * Applies the group-table dimension check to the x and y dimension lists in turn.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;

/**
 * Every dimension of both sides must group by a projection the paging engine reads.
 */
public class CrossDimensionRule implements Rule<BICriteria> {
    @Override
    public boolean match(BICriteria biCriteria) {
        // Both sides must pass; an empty side passes, since isSupport accepts empty lists.
        return GroupDimensionRule.isSupport(biCriteria.getBIXDimensions())
                && GroupDimensionRule.isSupport(biCriteria.getBIYDimensions());
    }

    @Override
    public boolean breakWhileTrue() {
        return false;
    }
}
