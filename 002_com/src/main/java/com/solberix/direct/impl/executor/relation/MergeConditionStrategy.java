/*
 * Contract for merging conditions: one form rebuilds a combined condition, and the other rewrites
 * a flat list.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.impl.criterion.condition.CombinedCondition;

import java.util.List;

public interface MergeConditionStrategy {
    Condition merge(CombinedCondition condition);

    List<Condition> merge(List<Condition> conditions);

}
