/*
 * Uses the VARIANCE target function so AbstractSplitProjectionStrategy can break a variance
 * aggregate into parts and rebuild it as a formula.
 */
package com.solberix.spider.impl.split.projection;

import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.spider.impl.split.TargetFormulaFunction;

/**
 * 拆分方差函数
 */
public class SplitVarianceProjectionStrategy extends AbstractSplitProjectionStrategy {
    public SplitVarianceProjectionStrategy(AggregateBasicFunctionProjection projection) {
        super(projection, TargetFormulaFunction.VARIANCE);
    }
}
