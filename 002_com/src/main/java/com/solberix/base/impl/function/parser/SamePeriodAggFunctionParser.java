/*
 * Maps SAME_PERIOD call arguments to a year-over-year value function. With one argument it
 * defaults to year. With two, the second must be a String date code: Y gives YOY_YEAR_VALUE, M
 * gives YOY_MONTH_VALUE and W gives YOY_WEEK_VALUE. Other counts, or a non-String second argument,
 * throw UnsupportedEngineException.
 */
package com.solberix.base.impl.function.parser;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;
import com.fr.stable.ArrayUtils;

public class SamePeriodAggFunctionParser implements TableCalAggFunctionParser {
    @Override
    public BITableCalFunction getFunction(Object[] paras) {
        if (ArrayUtils.isEmpty(paras)) {
            throw new UnsupportedEngineException("SamePeriod function parameter is Empty!");
        }
        if (paras.length == 1) {
            return BITableCalFunction.YOY_YEAR_VALUE;
        } else if (paras.length == 2 && paras[1] instanceof String) {
            switch (DatePart.getDatePart((String) paras[1])) {
                case MONTH:
                    return BITableCalFunction.YOY_MONTH_VALUE;
                case YEAR:
                    return BITableCalFunction.YOY_YEAR_VALUE;
                case WEEK:
                    return BITableCalFunction.YOY_WEEK_VALUE;
                default:
                    throw new UnsupportedEngineException("SamePeriod function parameter is wrong!");
            }
        } else {
            throw new UnsupportedEngineException("SamePeriod function parameter is wrong!");
        }
    }

    @Override
    public SecondCalculateProperty getSecondCalculateProperty() {
        // Pinned but not supported.
        return new SecondCalculateProperty().setPin(true).setSupport(false);
    }
}
