/*
 * Infers the type of NVL from all of its arguments. Arguments that are null-typed, or whose
 * constant equals the empty string, are dropped; remaining arguments of differing types give
 * String, and otherwise the first remaining argument's CheckType is returned.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class NVLTypeStrategy extends FunctionNameTypeStrategy {
    public NVLTypeStrategy() {
        super("NVL");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // At least one argument is required.
        if (paras.size() >= 1) {
            // Unlike IF, the range starts at 0 because every argument here takes part in the type
            // decision and none is a condition.
            List<CheckType> waitCheck = IntStream.range(0, paras.size()).mapToObj(paras::get)
                    .filter(checkType -> !checkType.isNull())
                    .filter(checkType -> !CompareUtils.isEqual("", checkType.getConstant()))
                    .collect(Collectors.toList());
            // For example, if the survivors are two arguments that isSameType accepts, the first
            // of them is returned; if it rejects them, the result widens to String.
            if (!isSameType(false, waitCheck)) {
                return CheckTypeFactory.create(Type.String);
            } else {
                // When every argument was dropped, the first one is returned unchanged, so NVL
                // over only null-typed or empty-string arguments still gets a type. The size check
                // above guarantees that get(0) exists.
                if (waitCheck.isEmpty()) {
                    return paras.get(0);
                } else {
                    return waitCheck.get(0);
                }
            }
        }
        // Reached only with an empty argument list.
        throw new FunctionParameterIllegalException(functionName);
    }
}
