/*
 * Describes one tiered aggregate: the function it covers, whether tiering is enabled, and the
 * resulting split strategy.
 */
package com.solberix.spider.impl.executor.tier;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.spider.impl.executor.tier.strategy.CriteriaSplitStrategy;

/**
 * 分层执行函数
 *
 */
public interface TierTargetFunction {
    BasicAggregateFunction getFunction();

    boolean isConfig();

    CriteriaSplitStrategy getSplitStrategy();
}
