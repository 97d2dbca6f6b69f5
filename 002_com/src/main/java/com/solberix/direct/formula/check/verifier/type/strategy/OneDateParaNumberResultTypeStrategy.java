/*
 * Types date functions that take a single date or text argument and return a number, such as
 * DATETONUMBER, DAYSOFYEAR, WEEKDAY and WEEK. It rejects any other argument count or type with a
 * message naming the function.
 */
package com.solberix.direct.formula.check.verifier.type.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class OneDateParaNumberResultTypeStrategy extends DirectFunctionNameTypeStrategy {

    public OneDateParaNumberResultTypeStrategy() {
        super("DATETONUMBER", "DAYVALUE", "DAYSOFMONTH", "DAYSOFQUARTER", "DAYSOFYEAR", "WEEKDAY", "WEEK");
    }

    @Override
    @SuppressWarnings("squid:S1192")
    public CheckType process(final String functionName, final List<CheckType> paras) throws FunctionParameterIllegalException {
        // Exactly one argument is allowed, and text is accepted as well as a date. For example,
        // WEEK with one date gives Double, while WEEK with two arguments or one number throws.
        if (paras.size() == 1 && isDateOrStr(paras.get(0))) {
            return CheckTypeFactory.create(Type.Double);
        } else {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_ONE_DATE_OR_TEXT, functionName));
        }
    }


}
