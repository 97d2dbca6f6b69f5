/*
 * Checks the x and y page infos with the group table's booster-page test.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;

/**
 * A cross table is paged by the booster only when both of its directions are on the first page or
 * on a page the booster made.
 */
public class CrossPageInfoRule implements Rule<BICriteria> {
    @Override
    public boolean match(BICriteria biCriteria) {
        // A null page info on either side fails the match, as isBoosterPage rejects null.
        return GroupPageInfoRule.isBoosterPage(biCriteria.getXPageInfo())
                && GroupPageInfoRule.isBoosterPage(biCriteria.getYPageInfo());
    }

    @Override
    public boolean breakWhileTrue() {
        return false;
    }
}
