/*
 * Works out the result type of an aggregate from the aggregate function and the field type, and
 * tells numeric types apart from the rest.
 */
package com.solberix.base.utils;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;

public class ProjectionTypeParseUtils {
    public static Type getProjectionType(BasicAggregateFunction aggFunction, Type type) {
        switch (aggFunction) {
            case SUM:
                // SUM widens its result: Int and Long sum to Long, and every other type sums to
                // Double.
                return getSumTypeByFieldType(type);
            case APPEND:
            case MIN:
            case MAX:
            case SUM_SQUARE:
                return type;
            // These statistical results are always Double, whatever the input type.
            case AVG:
            case STANDARD_DEVIATION:
            case VARIANCE:
            case MEDIAN:
            case PERCENTILE:
                return Type.Double;
            // Counts are Long regardless of the field type.
            case COUNT:
            case DISTINCT_COUNT:
            case APPROXIMATE_DISTINCT_COUNT:
                return Type.Long;
            default:
                // Any function not listed above is rejected.
                throw new UnsupportedEngineException();
        }
    }

    public static Type getSumTypeByFieldType(Type type) {
        switch (type) {
            case Int:
            case Long:
                return Type.Long;
            case Float:
            case Double:
            // Non-numeric types also fall through to Double; for example, a String field summed
            // gives Double.
            default:
                return Type.Double;
        }
    }

    public static boolean isNumber(Type type) {
        switch (type) {
            case Int:
            case Long:
            case Float:
            case Double:
                return true;
            default:
                return false;
        }
    }
}
