/*
 * Maps an aggregate function from the criterion projection API onto the matching BI target
 * function. Any constant not listed throws UnsupportedEngineException.
 */
package com.solberix.base.spider.formula;

import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.exception.UnsupportedEngineException;

public class FunctionTranslator {
    public static BIBasicTargetFunction getTargetFunction(BasicAggregateFunction function){
        // Switching on a null argument throws NullPointerException before any case is reached.
        switch (function){
            case AVG:
                return BIBasicTargetFunction.AVG;
            case COUNT:
                return BIBasicTargetFunction.COUNT;
            case SUM:
                return BIBasicTargetFunction.SUM;
            case MEDIAN:
                return BIBasicTargetFunction.MEDIAN;
            case MAX:
                return BIBasicTargetFunction.MAX;
            case VARIANCE:
                return BIBasicTargetFunction.VARIANCE;
            case STANDARD_DEVIATION:
                return BIBasicTargetFunction.STANDARD_DEVIATION;
            case SUM_SQUARE:
                return BIBasicTargetFunction.SUM_SQUARE;
            // DISTINCT_COUNT has no separate target function here and is mapped to COUNT, giving
            // the same result as the COUNT case.
            case DISTINCT_COUNT:
                return BIBasicTargetFunction.COUNT;
            case MIN:
                return BIBasicTargetFunction.MIN;
            default:
                throw new UnsupportedEngineException();

        }
    }
}
