/*
 * Type-checks the calendar-part functions DAY, HOUR, MINUTE, MONTH, SECOND, YEAR and WEEK, all of
 * which yield Int. A call passes with no parameters or with a single parameter accepted by
 * isDateOrStr.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class DAYTypeStrategy extends DirectFunctionNameTypeStrategy {
    public DAYTypeStrategy() {
        super("DAY", "HOUR", "MINUTE", "MONTH", "SECOND", "YEAR", "WEEK");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // An empty list is accepted without further checks, while two or more parameters, or one
        // that fails isDateOrStr, fall through to the exception below.
        if (paras.size() == 0 || (paras.size() == 1 && isDateOrStr(paras.get(0)))) {
            return CheckTypeFactory.create(Type.Int);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_DATE_OR_TEXT, functionName));
    }
}
