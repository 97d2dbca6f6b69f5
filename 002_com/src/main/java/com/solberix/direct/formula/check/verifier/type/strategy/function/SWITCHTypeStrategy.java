/*
 * Type-checks SWITCH, laid out as an expression followed by case and result pairs with an optional
 * trailing default. getResultTypesWithoutNull picks out the result positions and drops null types,
 * and process requires the remaining types to match; that shared type becomes the result.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class SWITCHTypeStrategy extends DirectFunctionNameTypeStrategy {
    public SWITCHTypeStrategy() {
        super("SWITCH");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        if (paras.size() <= 2) {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.LOGIC_SWITCH_LE_THREE_PARAM, functionName));
        } else {
            List<CheckType> resultTypes = getResultTypesWithoutNull(paras);
            if (!isSameType(false, resultTypes)) {
                throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.LOGIC_IF_SWITCH_RESULT_SAME, functionName));
            } else {
                // When every result is null, the type at index 2, the first result, is returned.
                if (resultTypes.isEmpty()) {
                    return paras.get(2);
                } else {
                    return resultTypes.get(0);
                }
            }
        }
    }

    /**
     * For example, five parameters [e, c1, r1, c2, r2] give results at indexes 2 and 4, while six
     * parameters first add the last one as the default and then scan the first five the same way.
     */
    private List<CheckType> getResultTypesWithoutNull(@NotNull List<CheckType> paras) {
        List<CheckType> resultTypes = new ArrayList<>();
        // an even count means the last parameter is the default result
        if (is2NParas(paras.size())) {
            resultTypes.add(paras.get(paras.size() - 1));
            // Trimming the default leaves an odd count, so i + 1 never passes the end of the list.
            paras = paras.subList(0, paras.size() - 1);
        }
        for (int i = 1; i < paras.size(); i += 2) {
            resultTypes.add(paras.get(i + 1));
        }
        return filterNonNull(resultTypes).stream().collect(Collectors.toList());
    }

    private boolean is2NParas(int size) {
        return size % 2 == 0;
    }
}
