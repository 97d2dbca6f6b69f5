/*
 * Template for strategies that rewrite a condition only when a test on it passes.
 */
package com.solberix.base.spider.condition.optimize;

import com.solberix.api.criterion.condition.Condition;

public abstract class AbstractConditionOptimizeStrategy implements ConditionOptimizeStrategy {

    /**
     * Final, so no subclass bypasses accept. A rejected condition is returned as the same object,
     * and only accepted ones reach optimizeCondition.
     */
    @Override
    public final Condition optimize(Condition condition) {
        return accept(condition) ? optimizeCondition(condition) : condition;
    }

    protected abstract boolean accept(Condition condition);

    protected abstract Condition optimizeCondition(Condition condition);
}
