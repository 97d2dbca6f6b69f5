/*
 * Parser that yields no table-calculation function. getFunction returns null for any arguments,
 * and the property leaves both flags at their default of false.
 */
package com.solberix.base.impl.function.parser;

import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;

public class EmptyTableCalAggFunctionParser implements TableCalAggFunctionParser {
    @Override
    public BITableCalFunction getFunction(Object[] paras) {
        return null;
    }

    @Override
    public SecondCalculateProperty getSecondCalculateProperty() {
        return new SecondCalculateProperty();
    }
}
