/*
 * Rejects every LIST call during type checking: process throws FunctionParameterIllegalException
 * carrying only the function name, whatever the parameters.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;

import java.util.List;

public class ListTypeStrategy extends DirectFunctionNameTypeStrategy {
    public ListTypeStrategy() {
        super("LIST");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // No parameter is inspected here, so even an empty parameter list fails.
        throw new FunctionParameterIllegalException(functionName);
    }
}
