/*
 * Tests a group table's page info, which it reads from the y direction; isBoosterPage is shared
 * with the cross-table rule.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.booster.context.BoosterPageInfo;

/**
 * A group table is paged by the booster only from its first page or from a page the booster made
 * (one that carries the offsets to continue from).
 */
public class GroupPageInfoRule implements Rule<BICriteria> {
    @Override
    public boolean match(BICriteria biCriteria) {
        return isBoosterPage(biCriteria.getYPageInfo());
    }

    static boolean isBoosterPage(PageInfo info) {
        // A null page info fails. A first page passes whatever its class, and any later page must
        // be a BoosterPageInfo.
        return info != null && (info.isFirst() || info instanceof BoosterPageInfo);
    }

    @Override
    public boolean breakWhileTrue() {
        return false;
    }
}
