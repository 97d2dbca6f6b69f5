/*
 * Type-checks NVL, which takes one or more parameters whose non-null types must all match. The
 * result is the type of the first non-null parameter.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class NVLTypeStrategy extends FunctionNameTypeStrategy {
    public NVLTypeStrategy() {
        super("NVL");
    }

    @Override
    public CheckType process(String function, List<CheckType> paras) throws FunctionParameterIllegalException {
        if (paras.size() < 1) {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.NVL_PARAM_SAME, function));
        } else {
            // Unlike IF, the null filter starts at index 0, so every parameter, including the
            // first, takes part in the type comparison.
            List<CheckType> waitCheck = IntStream.range(0, paras.size()).mapToObj(paras::get).filter(checkType -> !checkType.isNull()).collect(Collectors.toList());
            if (!isSameType(false, waitCheck)) {
                throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.NVL_PARAM_SAME, function));
            } else {
                // If every parameter is null the filtered list is empty and the first parameter's
                // type is returned, so NVL(null, null) still yields a result type instead of
                // failing.
                if (waitCheck.isEmpty()) {
                    return paras.get(0);
                } else {
                    return waitCheck.get(0);
                }
            }
        }
    }
}
