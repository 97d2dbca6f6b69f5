/*
 * Type-checks IF, which needs three parameters: a condition accepted by isBool and two branch
 * results. The result type is that of the branches, and null branches are left out of the
 * comparison, so a null branch can pair with any type.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class IFTypeStrategy extends DirectFunctionNameTypeStrategy {
    public IFTypeStrategy() {
        super("IF");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        if (paras.size() != 3) {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.LOGIC_IF_THREE_PARAM, functionName));
        }
        if (!isBool(paras.get(0))) {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.LOGIC_IF_ONE_PARAM_BOOL, functionName));
        }
        // Collects the two branch types at indexes 1 and 2 and drops any whose isNull is true, so
        // IF(c, null, x) compares only x.
        List<CheckType> waitCheck = IntStream.range(1, paras.size()).mapToObj(paras::get).filter(checkType -> !checkType.isNull()).collect(Collectors.toList());
        if (!isSameType(false, waitCheck)) {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.LOGIC_IF_SWITCH_RESULT_SAME, functionName));
        }
        // When both branches are null the list is empty, and the first branch's null type is
        // returned as the result.
        if (waitCheck.isEmpty()) {
            return paras.get(1);
        }
        return waitCheck.get(0);
    }

}
