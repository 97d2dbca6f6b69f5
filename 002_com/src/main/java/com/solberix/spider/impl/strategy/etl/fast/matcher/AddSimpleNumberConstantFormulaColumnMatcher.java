/*
 * Narrows AddColumnMatcher to add-column operators whose expression column info ETLAddColumnUtils
 * judges to be a simple number constant expression for the operator's added column type.
 */
package com.solberix.spider.impl.strategy.etl.fast.matcher;

import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.impl.operator.addcolumn.ExpressionColumnInfo;
import com.solberix.spider.impl.utils.ETLAddColumnUtils;

public class AddSimpleNumberConstantFormulaColumnMatcher extends AddColumnMatcher {
    @Override
    public boolean isMatch(ETLOperator etlOperator) {
        if (!super.isMatch(etlOperator)) {
            return false;
        }
        ETLAddColumnOperator etlAddColumnOperator = (ETLAddColumnOperator) etlOperator;

        // Only the class of the column info is checked here, not its add-column type tag, so this
        // guards the cast that follows.
        if (!(etlAddColumnOperator.getColumnInfo() instanceof ExpressionColumnInfo)) {
            return false;
        }
        ExpressionColumnInfo expressionColumnInfo = (ExpressionColumnInfo) etlAddColumnOperator.getColumnInfo();
        // Passes both the expression info and the operator's added column type, so the same
        // expression can match under one column type and fail under another.
        return ETLAddColumnUtils.isSimpleNumberConstantExpression(expressionColumnInfo, ((ETLAddColumnOperator) etlOperator).getAddColType());
    }
}
