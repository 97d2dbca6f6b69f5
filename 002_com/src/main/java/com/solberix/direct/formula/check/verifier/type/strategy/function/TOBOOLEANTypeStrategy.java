/*
 * Type-checks calls to TOBOOLEAN in a formula: a single argument of any type yields a Bool result,
 * and any other argument count is rejected with an exception whose message is formatted with the
 * called function name.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class TOBOOLEANTypeStrategy extends DirectFunctionNameTypeStrategy {
    public TOBOOLEANTypeStrategy() {
        super("TOBOOLEAN");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Only the count is checked, so an empty list or a two-argument call falls through to the
        // throw.
        if (paras.size() == 1) {
            return CheckTypeFactory.create(Type.Bool);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_ONE_ANY_TYPE, functionName));
    }
}
