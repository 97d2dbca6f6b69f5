/*
 * Type-checks the listed date functions, each taking exactly one argument and giving Double.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class OneDateParaNumberResultTypeStrategy extends FunctionNameTypeStrategy {
    public OneDateParaNumberResultTypeStrategy() {
        super("DATETONUMBER", "DAYVALUE", "DAYSOFMONTH", "DAYSOFQUARTER", "DAYSOFYEAR", "WEEKDAY");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Only the count is checked; the argument's type is never tested, so a String or Number
        // argument passes too.
        if (paras.size() == 1) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
