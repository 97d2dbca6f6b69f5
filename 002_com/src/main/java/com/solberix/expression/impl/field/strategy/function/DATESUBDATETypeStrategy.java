/*
 * Types DATESUBDATE calls as Double when they get exactly three arguments and the third passes
 * isString.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class DATESUBDATETypeStrategy extends FunctionNameTypeStrategy {
    public DATESUBDATETypeStrategy() {
        super("DATESUBDATE");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The first two arguments are not type-checked here. Because && short-circuits, a list of
        // any other size never reaches paras.get(2) and ends in the exception naming the function.
        if (paras.size() == 3 && isString(paras.get(2))) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
