/*
 * Types LUNAR calls as String when they get exactly three arguments that all pass allNumber;
 * anything else throws with the function name alone.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class LUNARTypeStrategy extends FunctionNameTypeStrategy {
    public LUNARTypeStrategy() {
        super("LUNAR");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The size is checked first, so allNumber only sees lists of exactly three. For example,
        // three numbers give String, while a text among them throws.
        if (paras.size() == 3 && allNumber(paras)) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
