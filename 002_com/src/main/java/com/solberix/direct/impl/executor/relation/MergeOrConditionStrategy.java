/*
 * Supplies the OR variant of the merge hooks: mergeValues pools the values of the given IN
 * conditions into one set, and createCondition joins a list of conditions with OR.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.InCondition;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 合并or条件使用的策略
 *
 */
public class MergeOrConditionStrategy extends AbstractMergeConditionStrategy {

    @Override
    protected Object[] mergeValues(List<InCondition> conditions) {
        // A HashSet drops duplicates, so IN (1,2) and IN (2,3) give the three values 1, 2 and 3,
        // in no defined order.
        Set<Object> values = new HashSet<>();
        for (InCondition condition : conditions) {
            values.addAll(Arrays.asList(condition.getValues()));
        }
        return values.toArray();
    }

    @Override
    protected Condition createCondition(List<Condition> conditions) {
        return CombinedCondition.or(conditions);
    }

}
