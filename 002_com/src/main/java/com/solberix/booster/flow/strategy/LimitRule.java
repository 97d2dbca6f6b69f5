/*
 * Matches only criteria whose base criteria has no limit set.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;

/**
 * A paged table has no row limit of its own; a criteria with one is left to the other engines.
 */
public class LimitRule implements Rule<BICriteria> {
    @Override
    public boolean match(BICriteria biCriteria) {
        // Any non-null limit makes the match fail.
        return biCriteria.getBaseCriteria().getLimit() == null;
    }

    @Override
    public boolean breakWhileTrue() {
        return false;
    }
}
