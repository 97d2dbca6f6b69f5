/*
 * Type-checks RAND, which takes no arguments and gives Double.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class NoParaNumberTypeStrategy extends FunctionNameTypeStrategy {
    public NoParaNumberTypeStrategy() {
        super("RAND");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Only the count matters. RAND(1) throws with the PARAM_NONE message naming the function,
        // whatever the argument's type.
        if (paras.size() == 0) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_NONE, functionName));
    }
}
