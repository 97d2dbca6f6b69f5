/*
 * Two overloads split conditions into combined ones and single ones; each condition picks its
 * overload in its accept method.
 */
package com.solberix.selector.api.condition;

import com.solberix.selector.impl.condition.CombinedCondition;

/**
 * Visits a selector condition: either a combination of conditions or a single condition.
 */
public interface ConditionVisitor<T> {

    T visit(CombinedCondition condition);

    T visit(SingleCondition condition);
}
