/*
 * Type-checks REGEXP, which takes exactly two parameters that both pass allString, and reports a
 * Bool result.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class REGEXPTypeStrategy extends DirectFunctionNameTypeStrategy {
    public REGEXPTypeStrategy() {
        super("REGEXP");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Both conditions must hold, so three text arguments fail the size test even though
        // allString would pass, and two arguments where one is not text fail the second test.
        if (paras.size() == 2 && allString(paras)) {
            return CheckTypeFactory.create(Type.Bool);
        } else {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TWO_TEXT, functionName));
        }
    }
}
