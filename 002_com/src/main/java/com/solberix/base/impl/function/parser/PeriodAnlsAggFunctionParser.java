/*
 * Maps PERIOD_ANLS call arguments to a last-period-end function. With one argument it defaults to
 * year. With two, the second must be a String date code: Y gives LAST_YEAR_END, M gives
 * LAST_MONTH_END and W gives LAST_WEEK_END. Other counts, or a non-String second argument, throw
 * UnsupportedEngineException.
 */
package com.solberix.base.impl.function.parser;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;
import com.fr.stable.ArrayUtils;

public class PeriodAnlsAggFunctionParser implements TableCalAggFunctionParser {
    @Override
    public BITableCalFunction getFunction(Object[] paras) {
        if (ArrayUtils.isEmpty(paras)) {
            throw new UnsupportedEngineException("PeriodAnls function parameter is Empty!");
        }
        if (paras.length == 1) {
            return BITableCalFunction.LAST_YEAR_END;
        } else if (paras.length == 2 && paras[1] instanceof String) {
            // An unknown code such as "D" throws inside getDatePart, before the switch is reached.
            switch (DatePart.getDatePart((String) paras[1])) {
                case MONTH:
                    return BITableCalFunction.LAST_MONTH_END;
                case YEAR:
                    return BITableCalFunction.LAST_YEAR_END;
                case WEEK:
                    return BITableCalFunction.LAST_WEEK_END;
                default:
                    throw new UnsupportedEngineException("PeriodAnls function parameter is wrong!");
            }
        } else {
            throw new UnsupportedEngineException("PeriodAnls function parameter is wrong!");
        }
    }

    @Override
    public SecondCalculateProperty getSecondCalculateProperty() {
        // Pinned but not supported, the same as the same-period and previous-period parsers.
        return new SecondCalculateProperty().setPin(true).setSupport(false);
    }
}
