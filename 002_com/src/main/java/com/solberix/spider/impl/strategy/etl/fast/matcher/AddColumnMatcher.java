/*
 * Matches ETL operators whose type is ADD_COLUMN and whose class is ETLAddColumnOperator;
 * subclasses build on it to narrow the match.
 */
package com.solberix.spider.impl.strategy.etl.fast.matcher;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.utils.CompareUtils;

public class AddColumnMatcher implements ETLOperatorMatcher {
    @Override
    public boolean isMatch(ETLOperator etlOperator) {

        // The null test comes first so that getETLType is never called on null. The instanceof
        // test is what makes the casts in subclasses valid.
        return etlOperator != null
                && CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.ADD_COLUMN)
                && etlOperator instanceof ETLAddColumnOperator;
    }
}
