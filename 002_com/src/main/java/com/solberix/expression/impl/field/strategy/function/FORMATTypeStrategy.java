/*
 * Types FORMAT calls as String when there are exactly two arguments and the second passes
 * isString.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class FORMATTypeStrategy extends FunctionNameTypeStrategy {
    public FORMATTypeStrategy() {
        super("FORMAT");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Only the second argument is inspected, so the first may be of any type. One argument, or
        // three, throws with the function name alone.
        if (paras.size() == 2 && isString(paras.get(1))) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
