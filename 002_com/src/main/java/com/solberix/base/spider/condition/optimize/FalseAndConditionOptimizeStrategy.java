/*
 * Replaces an AND that has any FalseCondition child with that child.
 */
package com.solberix.base.spider.condition.optimize;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class FalseAndConditionOptimizeStrategy extends AbstractConditionOptimizeStrategy {

    /**
     * Only AND nodes qualify; an OR with a FalseCondition child is left alone.
     */
    @Override
    protected boolean accept(Condition condition) {
        return condition instanceof CombinedCondition
                && ((CombinedCondition) condition).isAnd()
                && containsFalseCondition(((CombinedCondition) condition).getConditions());
    }

    private boolean containsFalseCondition(List<Condition> conditionList) {
        if (CollectionUtils.isEmpty(conditionList)) {
            return false;
        }
        return conditionList.stream().anyMatch(FalseCondition.class::isInstance);
    }

    /**
     * Returns the first FalseCondition child. Example: AND(a, false1, b, false2) becomes false1,
     * and a, b and false2 are discarded.
     */
    @Override
    protected Condition optimizeCondition(Condition condition) {
        List<Condition> conditionList = ((CombinedCondition) condition).getConditions();
        return conditionList.stream().filter(FalseCondition.class::isInstance).findFirst().orElse(null);
    }
}
