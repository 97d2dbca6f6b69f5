/*
 * Chooses how a projection must be adapted before an aggregate function can take it. Numeric
 * functions go through the to-double visitor, which leaves projections that are already numeric
 * unchanged. APPEND, COUNT and DISTINCT_COUNT keep the projection's actual type. They pass through
 * what the simple formula checker accepts and otherwise wrap it with an empty function name. Any
 * other function throws, naming the function.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;

class DisaggregateProjectionTypeTranslator {
    public DisaggregateProjection translateByFunction(DisaggregateProjection projection, BasicAggregateFunction function) {
        switch (function) {
            case SUM:
            case AVG:
            case MAX:
            case MEDIAN:
            case STANDARD_DEVIATION:
            case SUM_SQUARE:
            case VARIANCE:
            case MIN:
                return translateNumberType(projection);
            case APPEND:
            case COUNT:
            case DISTINCT_COUNT:
                return translateWithActualType(projection);
            default:
                throw new UnsupportedEngineException("BasicAggregateFunction : " + function.getName() + " is Unsupported !");
        }
    }

    private DisaggregateProjection translateNumberType(DisaggregateProjection projection) {
        return projection.accept(DisaggregateProjectionToFormulaVisitor.toDoubleFormulaVisitor());
    }

    private DisaggregateProjection translateWithActualType(DisaggregateProjection projection) {
        // The actual type is computed before any wrapping, so a wrapped formula is declared with
        // the same type the original yields.
        Type actualType = projection.accept(new DisaggProjectionActualTypeVisitor());
        return projection.accept(DisaggregateProjectionToFormulaVisitor.toFormulaVisitor("",
                actualType,
                disaggregateProjection -> new SimpleFormulaProjectionChecker(disaggregateProjection).check()));
    }
}
