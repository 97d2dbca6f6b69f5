/*
 * Maps PREVIOUS_PERIOD call arguments to MOM_VALUE. It accepts exactly one argument, and that
 * argument must be non-null. An empty array, two or more arguments, or a null sole argument throw
 * UnsupportedEngineException.
 */
package com.solberix.base.impl.function.parser;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.ArrayUtils;

public class PreviousPeriodAggFunctionParser implements TableCalAggFunctionParser {
    @Override
    public BITableCalFunction getFunction(Object[] paras) {
        if (ArrayUtils.isEmpty(paras)) {
            throw new UnsupportedEngineException("PreviousPeriod function parameter is Empty!");
        }
        // Index 0 is the only argument checked here, and only for null.
        if (paras.length == 1 && !NullUtils.isNull(paras[0])) {
            return BITableCalFunction.MOM_VALUE;
        }
        throw new UnsupportedEngineException("PreviousPeriod function parameter is wrong!");
    }

    @Override
    public SecondCalculateProperty getSecondCalculateProperty() {
        return new SecondCalculateProperty().setPin(true).setSupport(false);
    }
}
