/*
 * Maps an aggregate function of the projection layer to the equivalent BI basic-target function.
 * Most cases map one to one.
 */
package com.solberix.base.direct.formula;

import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.exception.UnsupportedEngineException;

public class FunctionTranslator {
    public static BIBasicTargetFunction getTargetFunction(BasicAggregateFunction function) {
        switch (function) {
            case AVG:
                return BIBasicTargetFunction.AVG;
            case SUM:
                return BIBasicTargetFunction.SUM;
            case MIN:
                return BIBasicTargetFunction.MIN;
            case MAX:
                return BIBasicTargetFunction.MAX;
            case SUM_SQUARE:
                return BIBasicTargetFunction.SUM_SQUARE;
            case MEDIAN:
                return BIBasicTargetFunction.MEDIAN;
            case STANDARD_DEVIATION:
                return BIBasicTargetFunction.STANDARD_DEVIATION;
            case VARIANCE:
                return BIBasicTargetFunction.VARIANCE;
            // All three count variants, including distinct and approximate distinct count,
            // collapse to plain COUNT on the target side.
            case DISTINCT_COUNT:
            case COUNT:
            case APPROXIMATE_DISTINCT_COUNT:
                return BIBasicTargetFunction.COUNT;
            case PERCENTILE:
                return BIBasicTargetFunction.PERCENTILE;
            // Any other constant throws UnsupportedEngineException. As with any Java switch on an
            // enum, a null argument throws NullPointerException.
            default:
                throw new UnsupportedEngineException();
        }
    }
}
