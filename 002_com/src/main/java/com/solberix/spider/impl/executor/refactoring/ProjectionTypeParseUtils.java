/*
 * Works out the result type of an aggregate projection from its function and the input field type,
 * and tells numeric types apart from the rest.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;

class ProjectionTypeParseUtils {

    /**
     * AVG over an Int field gives Double, COUNT gives Long and MIN keeps Int. Any function not
     * listed here, such as PERCENTILE, throws UnsupportedEngineException.
     */
    public static Type getProjectionType(BasicAggregateFunction aggFunction, Type type) {
        switch (aggFunction) {
            case AVG:
            case STANDARD_DEVIATION:
            case VARIANCE:
            case MEDIAN:
                return Type.Double;
            case COUNT:
            case DISTINCT_COUNT:
                return Type.Long;
            case SUM:
                return getSumTypeByFieldType(type);
            case APPEND:
            case MIN:
            case MAX:
            case SUM_SQUARE:
                return type;
            default:
                throw new UnsupportedEngineException();
        }
    }

    /**
     * Int or Long sums widen to Long; Float, Double and every other non-null type sum to Double.
     */
    public static Type getSumTypeByFieldType(Type type) {
        switch (type) {
            case Int:
            case Long:
                return Type.Long;
            case Float:
            case Double:
                return Type.Double;
            default:
                return Type.Double;
        }
    }

    /**
     * Only Long, Int, Float and Double count as numbers; every other type returns false.
     */
    public static boolean isNumber(Type type) {
        switch (type) {
            case Long:
            case Int:
            case Float:
            case Double:
                return true;
            default:
                return false;
        }
    }
}
