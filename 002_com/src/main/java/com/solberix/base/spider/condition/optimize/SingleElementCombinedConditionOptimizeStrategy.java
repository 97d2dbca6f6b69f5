/*
 * Replaces a combined condition that has exactly one child with that child, for AND and OR alike.
 */
package com.solberix.base.spider.condition.optimize;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.utils.CollectionUtils;

public class SingleElementCombinedConditionOptimizeStrategy extends AbstractConditionOptimizeStrategy {

    @Override
    protected boolean accept(Condition condition) {
        return condition instanceof CombinedCondition
                && CollectionUtils.length(((CombinedCondition) condition).getConditions()) == 1;
    }

    /**
     * Example: OR(s) becomes s. A child that is itself combined is returned as it is, without
     * further rewriting by this strategy.
     */
    @Override
    protected Condition optimizeCondition(Condition condition) {
        return CollectionUtils.getFirstElement(((CombinedCondition) condition).getConditions());
    }
}
