/*
 * Prepares a disaggregate projection for a basic aggregate function. SUM, AVG, MAX, MIN, MEDIAN,
 * STANDARD_DEVIATION, SUM_SQUARE and VARIANCE use the to-double visitor, so an input that fails
 * the number check gets wrapped in a conversion. APPEND, COUNT and DISTINCT_COUNT keep the
 * projection's actual type: an input whose formula uses only + - * / stays as it is, and any other
 * is wrapped with an empty function name. Any other function throws.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;

public class DisaggregateProjectionTypeTranslator {
    public DisaggregateProjection translateByFunction(DisaggregateProjection projection, BasicAggregateFunction function) {
        switch (function) {
            case SUM:
            case AVG:
            case MAX:
            case MEDIAN:
            case STANDARD_DEVIATION:
            case SUM_SQUARE:
            case VARIANCE:
            case MIN: {
                return translateNumberType(projection);
            }
            case APPEND:
            case COUNT:
            case DISTINCT_COUNT: {
                return translateWithActualType(projection);
            }
            default:
                throw new UnsupportedEngineException("BasicAggregateFunction : " + function.getName() + " is Unsupported !");
        }

    }

    private DisaggregateProjection translateNumberType(DisaggregateProjection projection) {
        return projection.accept(DisaggregateProjectionToFormulaVisitor.toDoubleFormulaVisitor());
    }

    private DisaggregateProjection translateWithActualType(DisaggregateProjection projection) {
        Type actualType = projection.accept(new DisaggProjectionActualTypeVisitor());
        // The actual type is computed before wrapping so that the wrapper reports the same type as
        // the original projection.
        return projection.accept(DisaggregateProjectionToFormulaVisitor.toFormulaVisitor("", actualType, (disaggregateProjection) -> new SimpleFormulaProjectionChecker(disaggregateProjection).check()));
    }
}
