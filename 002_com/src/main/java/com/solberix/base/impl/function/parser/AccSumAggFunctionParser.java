/*
 * Maps ACC_SUM call arguments to a table-calculation function. A single argument means TOTAL. A
 * second argument is read by Range, so 1 gives GROUP_TOTAL and 0 gives TOTAL. An empty array, or
 * any other argument count, throws UnsupportedEngineException.
 */
package com.solberix.base.impl.function.parser;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;
import com.fr.stable.ArrayUtils;

public class AccSumAggFunctionParser implements TableCalAggFunctionParser {
    @Override
    public BITableCalFunction getFunction(Object[] paras) {
        if (ArrayUtils.isEmpty(paras)) {
            throw new UnsupportedEngineException("AccSum function parameter is Empty!");
        }
        if (paras.length == 1) {
            return BITableCalFunction.TOTAL;
        }
        if (paras.length == 2) {
            switch (Range.getRange(paras[1])) {
                case GROUP:
                    return BITableCalFunction.GROUP_TOTAL;
                case TOTAL:
                    return BITableCalFunction.TOTAL;
                default:
                    throw new UnsupportedEngineException();
            }
        }
        throw new UnsupportedEngineException();
    }

    @Override
    public SecondCalculateProperty getSecondCalculateProperty() {
        // Pinned and supported, unlike the period parsers, which are pinned but not supported.
        return new SecondCalculateProperty().setPin(true).setSupport(true);
    }
}
