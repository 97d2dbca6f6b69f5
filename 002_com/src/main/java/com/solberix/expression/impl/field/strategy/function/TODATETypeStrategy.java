/*
 * Infers the type of TODATE and TOTIMESTAMP calls, both handled by this one strategy and both
 * reporting Timestamp.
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
public class TODATETypeStrategy extends FunctionNameTypeStrategy {


    public TODATETypeStrategy() {
        super("TODATE", "TOTIMESTAMP");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // A single argument is accepted with no type check, so any argument type yields Timestamp.
        if (paras.size() == 1) {
            return CheckTypeFactory.create(Type.Timestamp);
        } else if ((paras.size() == 2 || paras.size() == 3) && allString(paras)) {
            return CheckTypeFactory.create(Type.Timestamp);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
