/*
 * Contract for table-calculation parsers: turn call arguments into a BITableCalFunction and report
 * its SecondCalculateProperty.
 */
package com.solberix.base.impl.function.parser;

import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;

public interface TableCalAggFunctionParser {
    BITableCalFunction getFunction(Object[] paras);

    SecondCalculateProperty getSecondCalculateProperty();
}
