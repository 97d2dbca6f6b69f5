/*
 * Infers the type of IF from its two branch arguments, after requiring exactly three arguments
 * with a first argument that passes isBool. Branches that are null-typed, or whose constant equals
 * the empty string, are dropped, and the remaining ones decide the result.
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

public class IFTypeStrategy extends FunctionNameTypeStrategy {
    public IFTypeStrategy() {
        super("IF");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        if (paras.size() == 3 && isBool(paras.get(0))) {
            // The range starts at 1, so index 0, the condition, is excluded and only the two
            // branch arguments are filtered.
            List<CheckType> waitCheck = IntStream.range(1, paras.size()).mapToObj(paras::get)
                    .filter(checkType -> !checkType.isNull())
                    .filter(checkType -> !CompareUtils.isEqual("", checkType.getConstant()))
                    .collect(Collectors.toList());
            // When the surviving branches are not judged to be of the same type, the result widens
            // to String; otherwise the first surviving branch's own CheckType is returned,
            // constant included.
            if (!isSameType(false, waitCheck)) {
                return CheckTypeFactory.create(Type.String);
            } else {
                // When both branches were dropped, paras.get(1) is returned as is, so an IF whose
                // first branch is null-typed or an empty-string constant still gets a type.
                if (waitCheck.isEmpty()) {
                    return paras.get(1);
                } else {
                    return waitCheck.get(0);
                }
            }
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
