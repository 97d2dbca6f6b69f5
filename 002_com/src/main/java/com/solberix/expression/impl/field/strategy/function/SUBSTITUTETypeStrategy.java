/*
 * Infers the result type of a SUBSTITUTE call, which is String when the argument list matches one
 * of two accepted shapes; any other list raises FunctionParameterIllegalException carrying just
 * the function name.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

/**
 * 只有一个返回值类型  使用FunctionNameTypeStrategy
 */
public class SUBSTITUTETypeStrategy extends FunctionNameTypeStrategy {


    public SUBSTITUTETypeStrategy() {
        super("SUBSTITUTE");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        if (paras.size() == 3 && allString(paras)) {
            return CheckTypeFactory.create(Type.String);
        } else if (paras.size() == 4 && allString(paras.get(0), paras.get(1), paras.get(2)) && isNumber(paras.get(3))) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
