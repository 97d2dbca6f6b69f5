/*
 * Infers the type of a SWITCH call laid out as a switch value followed by (case, result) pairs:
 * process validates the count, gathers the types at the result positions, and returns their common
 * type, or String when they differ.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class SWITCHTypeStrategy extends FunctionNameTypeStrategy {


    public SWITCHTypeStrategy() {
        super("SWITCH");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The size must be odd and above 2, so 3 gives one pair and 5 gives two pairs, while 4 is
        // rejected.
        if (checkParas(paras.size())) {
            List<CheckType> resultTypes = getResultTypesWithoutNull(paras);
            if (isSameType(false, resultTypes)) {
                // When every result type has been filtered out, the type of the first result
                // argument at index 2 is returned unchanged.
                if (resultTypes.isEmpty()) {
                    return paras.get(2);
                }
                return resultTypes.get(0);
            }
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(functionName);
    }


    /**
     * 计算switch的结果类型都不是null的情况
     *
     * @param paras 参数
     * @return checkType
     */
    private List<CheckType> getResultTypesWithoutNull(@NotNull List<CheckType> paras) {
        List<CheckType> resultTypes = new ArrayList<>();
        // As i walks the case positions 1, 3, ..., the loop reads the result at i + 1, so for size
        // 5 it collects paras 2 and 4.
        for (int i = 1; i < paras.size(); i += 2) {
            resultTypes.add(paras.get(i + 1));
        }
        // Results whose constant compares equal to the empty literal are dropped along with those
        // filterNonNull removes, so they do not count when deciding the common type.
        return filterNonNull(resultTypes).stream().filter(checkType -> !CompareUtils.isEqual("", checkType.getConstant())).collect(Collectors.toList());
    }

    private boolean checkParas(int size) {
        return size > 2 && (size - 1) % 2 == 0;
    }
}
