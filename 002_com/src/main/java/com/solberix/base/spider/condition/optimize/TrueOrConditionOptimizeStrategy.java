/*
 * Replaces an OR that has any TrueCondition child with that child.
 */
package com.solberix.base.spider.condition.optimize;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class TrueOrConditionOptimizeStrategy extends AbstractConditionOptimizeStrategy {

    /**
     * Only nodes for which isOr is true qualify; an AND with a TrueCondition child is left alone.
     */
    @Override
    protected boolean accept(Condition condition) {
        return condition instanceof CombinedCondition
                && ((CombinedCondition) condition).isOr()
                && containsTrueCondition(((CombinedCondition) condition).getConditions());
    }

    private boolean containsTrueCondition(List<Condition> conditionList) {
        if (CollectionUtils.isEmpty(conditionList)) {
            return false;
        }
        return conditionList.stream().anyMatch(TrueCondition.class::isInstance);
    }

    /**
     * Returns the first TrueCondition child. Example: OR(a, true1, true2) becomes true1, and a and
     * true2 are discarded.
     */
    @Override
    protected Condition optimizeCondition(Condition condition) {
        List<Condition> conditionList = ((CombinedCondition) condition).getConditions();
        return conditionList.stream().filter(TrueCondition.class::isInstance).findFirst().orElse(null);
    }
}
