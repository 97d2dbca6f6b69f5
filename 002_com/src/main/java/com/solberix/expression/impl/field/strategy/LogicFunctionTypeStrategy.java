/*
 * Type-checks the AND and OR functions. They take any number of arguments, each of which must pass
 * the bool test, and the result is Bool.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class LogicFunctionTypeStrategy extends FunctionNameTypeStrategy {
    public LogicFunctionTypeStrategy() {
        super("AND", "OR");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // An empty argument list passes allBool, so AND with no arguments still types as Bool.
        // Numeric arguments pass while numberIsBool keeps its default.
        if (allBool(paras)) {
            return CheckTypeFactory.create(Type.Bool);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.LOGIC_AND_OR, functionName));
    }
}
