/*
 * Checks a detail criteria's limit and orders, reusing PageProjectionRule for each order's
 * projection.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.order.Order;
import com.solberix.utils.EmptyUtils;

/**
 * A detail table is sorted by the booster only when it has a row limit and orders, each on a
 * projection the paging engine reads.
 */
public class DetailOrderRule implements Rule<BICriteria> {
    @Override
    public boolean match(BICriteria biCriteria) {
        // A missing limit means no match, the opposite of LimitRule, which matches only when there
        // is no limit.
        if (biCriteria.getBaseCriteria().getLimit() == null) {
            return false;
        }
        if (EmptyUtils.isEmpty(biCriteria.getBaseCriteria().getOrders())) {
            return false;
        }
        PageProjectionRule projectionRule = new PageProjectionRule();
        for (Order order : biCriteria.getBaseCriteria().getOrders()) {
            // A null order or projection fails the match like an unsupported projection, and the
            // first failure ends the loop.
            if (order == null || order.getProjection() == null || !projectionRule.isProjectionSupport(order.getProjection())) {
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
