/*
 * Rule over a cross-table criteria that matches when neither axis has dimensions and there are no
 * targets.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.utils.EmptyUtils;

/**
 * A cross table without dimensions on either side and without targets asks for nothing the booster
 * can not give: it is taken at once, without the later rules.
 */
public class CrossBreakRule implements Rule<BICriteria> {
    @Override
    public boolean match(BICriteria biCriteria) {
        // All three lists must be empty for a match; any one that is not empty makes match false.
        return EmptyUtils.isEmpty(biCriteria.getBIXDimensions()) && EmptyUtils.isEmpty(biCriteria.getBIYDimensions())
                && EmptyUtils.isEmpty(biCriteria.getBITargets());
    }

    @Override
    public boolean breakWhileTrue() {
        // Returning true marks this as a rule whose match stops the rule chain.
        return true;
    }
}
