/*
 * Splits a standard deviation aggregate with the STANDARD_DEVIATION target function; parts and
 * rebuilt formula come from AbstractSplitProjectionStrategy.
 */
package com.solberix.spider.impl.split.projection;

import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.spider.impl.split.TargetFormulaFunction;

public class SplitStanDevProjectionStrategy extends AbstractSplitProjectionStrategy {
    public SplitStanDevProjectionStrategy(AggregateBasicFunctionProjection projection) {
        super(projection, TargetFormulaFunction.STANDARD_DEVIATION);
    }

}
