/*
 * Matches a group-table criteria that has no dimensions and no targets.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.utils.EmptyUtils;

/**
 * A group table without dimensions and targets asks for nothing the booster can not give: it is
 * taken at once, without the later rules.
 */
public class GroupBreakRule implements Rule<BICriteria> {
    @Override
    public boolean match(BICriteria biCriteria) {
        // Both lists must be empty; dimensions alone or targets alone give no match.
        return EmptyUtils.isEmpty(biCriteria.getBIDimensions()) && EmptyUtils.isEmpty(biCriteria.getBITargets());
    }

    @Override
    public boolean breakWhileTrue() {
        return true;
    }
}
