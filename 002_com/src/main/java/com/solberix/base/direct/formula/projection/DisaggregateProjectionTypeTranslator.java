/*
 * Chooses, per basic aggregate function, whether a disaggregate projection is aggregated as is or
 * rewritten first. Sum, average, min, max, median, standard deviation, sum of squares, variance
 * and percentile take it unchanged. Append, count, distinct count and approximate distinct count
 * go through translateWithActualType, and any other function throws UnsupportedEngineException.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;

public class DisaggregateProjectionTypeTranslator {

    public DisaggregateProjection translateByFunction(DisaggregateProjection projection, BasicAggregateFunction function) {
        switch (function){
            case SUM:
            case AVG:
            case MAX:
            case MEDIAN:
            case STANDARD_DEVIATION:
            case SUM_SQUARE:
            case VARIANCE:
            case MIN:
            case PERCENTILE:
                return projection;
            case APPEND:
            case COUNT:
            case DISTINCT_COUNT:
            case APPROXIMATE_DISTINCT_COUNT:
                return translateWithActualType(projection);
            default:
                throw new UnsupportedEngineException("BasicAggregateFunction : " + function.getName() + " is Unsupported !");
        }
    }

    private DisaggregateProjection translateWithActualType(DisaggregateProjection projection) {
        // The actual type is computed first and becomes the declared type of any rewritten
        // projection.
        Type actualType = projection.accept(new DisaggProjectionActualTypeVisitor());
        // Projections without a formula, or whose formula uses only + - * / down through nested
        // parameters, are kept; all others are wrapped using an empty function name.
        return projection.accept(DisaggregateProjectionToFormulaVisitor.toFormulaVisitor("", actualType, disaggregateProjection -> new SimpleFormulaProjectionChecker(disaggregateProjection).check()));
    }
}
