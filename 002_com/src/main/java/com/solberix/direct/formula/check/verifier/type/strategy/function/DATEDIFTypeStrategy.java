/*
 * Type-checks DATEDIF calls, which need exactly three parameters: two accepted by isDateOrStr
 * followed by one accepted by isString. The result is reported as Double.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class DATEDIFTypeStrategy extends DirectFunctionNameTypeStrategy {
    public DATEDIFTypeStrategy() {
        super("DATEDIF");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Short-circuiting on the size test keeps the three get calls from reading past a shorter
        // list, and any failed check raises the same message naming the function.
        if (paras.size() != 3 || !isDateOrStr(paras.get(0)) || !isDateOrStr(paras.get(1)) || !isString(paras.get(2))) {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TWO_DATE_TEXT_AND_TEXT, functionName));
        }
        return CheckTypeFactory.create(Type.Double);
    }
}
