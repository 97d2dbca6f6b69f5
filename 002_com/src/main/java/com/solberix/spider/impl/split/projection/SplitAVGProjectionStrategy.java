/*
 * Splits an average aggregate with the AVG target function; all splitting and rebuilding come from
 * AbstractSplitProjectionStrategy.
 */
package com.solberix.spider.impl.split.projection;

import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.spider.impl.split.TargetFormulaFunction;

public class SplitAVGProjectionStrategy extends AbstractSplitProjectionStrategy {

    public SplitAVGProjectionStrategy(AggregateBasicFunctionProjection projection) {
        super(projection, TargetFormulaFunction.AVG);
    }
}
