/*
 * Registers functions that the formula check refuses outright, whatever arguments they are given.
 */
package com.solberix.direct.formula.check.verifier.type.strategy;

import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;

import java.util.List;

/**
 * 公式verify结果不支持的函数
 */
public class UnSupportTypeStrategy extends DirectFunctionNameTypeStrategy {
    public UnSupportTypeStrategy() {
        super("FACT", "DAYS360");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Always throws. The exception message is only the function name, with no parameter
        // detail.
        throw new FunctionParameterIllegalException(functionName);
    }
}
