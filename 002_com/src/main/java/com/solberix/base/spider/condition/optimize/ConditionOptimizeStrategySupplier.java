/*
 * Builds the ordered list of condition rewrite strategies that ConditionOptimizeHelper applies one
 * after another.
 */
package com.solberix.base.spider.condition.optimize;

import java.util.ArrayList;
import java.util.List;

public class ConditionOptimizeStrategySupplier {

    private List<ConditionOptimizeStrategy> list;

    ConditionOptimizeStrategySupplier() {
        this.list = new ArrayList<>();
        initStrategy();
    }

    /**
     * Order matters: the empty-combined check runs first, so an empty combined condition becomes
     * null before any later strategy sees it.
     */
    private void initStrategy() {
        this.register(new EmptyCombinedConditionOptimizeStrategy());
        this.register(new SingleElementCombinedConditionOptimizeStrategy());
        this.register(new FalseAndConditionOptimizeStrategy());
        this.register(new TrueOrConditionOptimizeStrategy());
    }

    private void register(ConditionOptimizeStrategy strategy) {
        if (strategy != null) {
            list.add(strategy);
        }
    }

    /**
     * Returns a new copy, so changes made by a caller do not alter this supplier's list.
     */
    public List<ConditionOptimizeStrategy> getStrategyList() {
        return new ArrayList<>(list);
    }
}
