/*
 * Type-checks DATESUBDATE with the same rule that DATEDIF uses: three parameters, the first two
 * passing isDateOrStr and the last passing isString, with a Double result.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class DATESUBDATETypeStrategy extends DirectFunctionNameTypeStrategy {
    public DATESUBDATETypeStrategy() {
        super("DATESUBDATE");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Because the size test is evaluated first, a call with the wrong count fails before any
        // index is read; for example, two arguments throw without touching get(2).
        if (paras.size() != 3 || !isDateOrStr(paras.get(0)) || !isDateOrStr(paras.get(1)) || !isString(paras.get(2))) {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TWO_DATE_TEXT_AND_TEXT, functionName));
        }
        return CheckTypeFactory.create(Type.Double);
    }
}
