/*
 * One rewrite step for a condition; a null result means the condition is removed.
 */
package com.solberix.base.spider.condition.optimize;

import com.solberix.api.criterion.condition.Condition;

import org.jetbrains.annotations.Nullable;

public interface ConditionOptimizeStrategy {

    @Nullable
    Condition optimize(Condition condition);
}
