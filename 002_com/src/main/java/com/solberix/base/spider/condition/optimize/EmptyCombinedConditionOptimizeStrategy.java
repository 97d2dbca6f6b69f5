/*
 * Turns a combined condition that has no children into null, which ConditionOptimizeHelper treats
 * as removal.
 */
package com.solberix.base.spider.condition.optimize;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.utils.CollectionUtils;

public class EmptyCombinedConditionOptimizeStrategy extends AbstractConditionOptimizeStrategy {

    /**
     * Applies to AND and OR alike; single conditions and null fail the instanceof test and are
     * rejected.
     */
    @Override
    protected boolean accept(Condition condition) {
        return condition instanceof CombinedCondition
                && CollectionUtils.isEmpty(((CombinedCondition) condition).getConditions());
    }

    @Override
    protected Condition optimizeCondition(Condition condition) {
        return null;
    }
}
