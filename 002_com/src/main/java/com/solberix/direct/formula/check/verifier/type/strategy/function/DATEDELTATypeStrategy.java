/*
 * Type-checks DATEDELTA, MONTHDELTA and YEARDELTA calls, which share one rule: exactly two
 * parameters, the first accepted by isDateOrStr and the second by isNumber, giving a Date result.
 * Any other shape throws FunctionParameterIllegalException with the function's own name formatted
 * into the message.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class DATEDELTATypeStrategy extends DirectFunctionNameTypeStrategy {
    public DATEDELTATypeStrategy() {
        super("DATEDELTA", "MONTHDELTA", "YEARDELTA");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The size test comes first, so the get calls never run on a list shorter than two.
        if (paras.size() != 2 || !isDateOrStr(paras.get(0)) || !isNumber(paras.get(1))) {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_DATE_OR_TEXT_NUMBER, functionName));
        }
        return CheckTypeFactory.create(Type.Date);
    }
}
