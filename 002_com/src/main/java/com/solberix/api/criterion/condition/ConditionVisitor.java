/*
 * Two-way visitor that splits conditions into combined ones and single ones.
 */
package com.solberix.api.criterion.condition;

import com.solberix.impl.criterion.condition.CombinedCondition;

public interface ConditionVisitor<T> {
    T visit(CombinedCondition condition);

    T visit(SingleCondition condition);
}
