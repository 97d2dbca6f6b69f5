/*
 * Type-checks ISNULL, which accepts exactly one argument of any type and gives Bool.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class OneParaBoolResultTypeStrategy extends FunctionNameTypeStrategy {
    public OneParaBoolResultTypeStrategy() {
        super("ISNULL");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // No type test is made, so null-flagged and error-flagged arguments are accepted. Zero or
        // two arguments throw with the PARAM_ONE_ANY_TYPE message.
        if (paras.size() == 1) {
            return CheckTypeFactory.create(Type.Bool);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_ONE_ANY_TYPE, functionName));
    }
}
