/*
 * Narrows AddColumnMatcher to add-column operators whose column info has the EXPRESSION add-column
 * type.
 */
package com.solberix.spider.impl.strategy.etl.fast.matcher;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.utils.CompareUtils;

public class AddFormulaColumnMatcher extends AddColumnMatcher {
    @Override
    public boolean isMatch(ETLOperator etlOperator) {

        // The cast below relies on the parent check having confirmed the operator is an
        // ETLAddColumnOperator.
        if (!super.isMatch(etlOperator)) {
            return false;
        }
        ETLAddColumnOperator etlAddColumnOperator = (ETLAddColumnOperator) etlOperator;
        // The column info is dereferenced without a null check.
        return CompareUtils.isEqual(etlAddColumnOperator.getColumnInfo().getAddColumnType(), AddColumnType.EXPRESSION);
    }
}
