/*
 * Lists the aggregate functions that can run as tiered targets and, for each constant, whether
 * tiering is switched on through isConfig. getSplitStrategy turns that flag into a
 * DefaultCriteriaSplitStrategy or an EmptyCriteriaSplitStrategy. TierTargetStrategyManager finds a
 * constant by its function and treats Empty as not tiered.
 */
package com.solberix.spider.impl.executor.tier;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaSplitStrategy;
import com.solberix.spider.impl.executor.tier.strategy.DefaultCriteriaSplitStrategy;
import com.solberix.spider.impl.executor.tier.strategy.EmptyCriteriaSplitStrategy;

/**
 * 默认的分层聚合函数
 *
 */
public enum DefaultTierTargetFunction implements TierTargetFunction {
    TIER_DISTINCT_COUNT(BasicAggregateFunction.DISTINCT_COUNT) {
        @Override
        public boolean isConfig() {
            return true;
        }
    },
    /**
     * Standard deviation and variance map to EmptyCriteriaSplitStrategy, so targets using them are
     * not tiered.
     */
    TIER_STANDARD_DEVIATION(BasicAggregateFunction.STANDARD_DEVIATION) {
        @Override
        public boolean isConfig() {
            return false;
        }
    },
    TIER_VARIANCE(BasicAggregateFunction.VARIANCE) {
        @Override
        public boolean isConfig() {
            return false;
        }
    },
    /**
     * Enabled through isAutoTotal, which returns true, so MEDIAN and PERCENTILE are both tiered.
     */
    TIER_MEDIAN(BasicAggregateFunction.MEDIAN) {
        @Override
        public boolean isConfig() {
            return isAutoTotal();
        }
    },
    TIER_PERCENTILE(BasicAggregateFunction.PERCENTILE) {
        @Override
        public boolean isConfig() {
            return isAutoTotal();
        }
    },
    TIER_APPROXIMATE_DISTINCT_COUNT(BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT) {
        @Override
        public boolean isConfig() {
            return true;
        }
    };

    private static boolean isAutoTotal() {
        return true;
    }

    private BasicAggregateFunction function;

    DefaultTierTargetFunction(BasicAggregateFunction function) {
        this.function = function;
    }

    @Override
    public BasicAggregateFunction getFunction() {
        return function;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    @Override
    public CriteriaSplitStrategy getSplitStrategy() {
        // Builds a new strategy on each call, so callers tell the two kinds apart with instanceof
        // rather than by identity.
        return isConfig() ? new DefaultCriteriaSplitStrategy() : new EmptyCriteriaSplitStrategy();
    }
}
