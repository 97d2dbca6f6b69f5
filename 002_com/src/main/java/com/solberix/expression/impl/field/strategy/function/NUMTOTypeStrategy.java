/*
 * Types NUMTO calls as String, accepting either a single number or a number followed by a Bool.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class NUMTOTypeStrategy extends FunctionNameTypeStrategy {
    public NUMTOTypeStrategy() {
        super("NUMTO");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Both accepted shapes give the same String. Zero arguments, more than two, a first
        // argument that is not a number, or a second that is not Bool all throw with the function
        // name alone.
        if (paras.size() == 1 && isNumber(paras.get(0))) {
            return CheckTypeFactory.create(Type.String);
        } else if (paras.size() == 2 && isNumber(paras.get(0)) & isBool(paras.get(1))) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
