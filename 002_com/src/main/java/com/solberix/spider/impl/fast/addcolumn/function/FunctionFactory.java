/*
 * Builds the added-column function that matches each kind of column description, mapping its
 * fields onto a constructor or a QuickTimeUtils helper.
 */
package com.solberix.spider.impl.fast.addcolumn.function;

import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.impl.operator.addcolumn.AddNewTimeDiffColumnInfo;
import com.solberix.impl.operator.addcolumn.CurrentTimeDiffColumnInfo;
import com.solberix.impl.operator.addcolumn.ExpressionColumnInfo;
import com.solberix.impl.operator.addcolumn.TimeColumnInfo;
import com.solberix.spider.impl.fast.info.AddColumnInfo;
import com.solberix.spider.impl.fast.utils.QuickTimeUtils;

public class FunctionFactory {
    public static AddColFunction createFormulaRowFunction(ExpressionColumnInfo expressionColumnInfo, AddColumnInfo addColumnInfo) {
        // The formula text is compiled once here into a calculator, which the function then reuses
        // for every row.
        ExpressionCalculator calculator = Expressions.calculator(expressionColumnInfo.getFormula());
        return new AddFormulaColumnFunction(calculator, expressionColumnInfo.getKeyMap(), addColumnInfo);
    }

    public static AddColFunction createTimeRowFunction(TimeColumnInfo timeColumnInfo) {
        // The returned function has no column positions yet; its calculateColumnIndex must run
        // before any row is read.
        return new AddTimeColumnFunction(timeColumnInfo.getTimeField(), timeColumnInfo.getTimeGroup());
    }

    public static AddColFunction createTimeDiffRowFunction(AddNewTimeDiffColumnInfo timeDiffColumnInfo) {
        // Construction is delegated to QuickTimeUtils, which receives the begin and end fields,
        // the interval and the TimeDiffType unchanged.
        return QuickTimeUtils.handleGetTimeDiff(timeDiffColumnInfo.getBeginTimeFiled(), timeDiffColumnInfo.getEndTimeField(), timeDiffColumnInfo.getTimeInterval(), timeDiffColumnInfo.getTimeDiffType());
    }

    public static AddColFunction createCurrentTimeDiffRowFunction(CurrentTimeDiffColumnInfo currentTimeDiffColumnInfo) {
        return QuickTimeUtils.handleGetCurrentTimeDiff(currentTimeDiffColumnInfo.getTimeField(), currentTimeDiffColumnInfo.getInterval());
    }
}
