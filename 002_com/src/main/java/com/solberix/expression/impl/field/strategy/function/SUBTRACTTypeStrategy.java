/*
 * Type check for the "-" operator, registered through OperationsTypeStrategy rather than through a
 * function name.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.OperationsTypeStrategy;

import java.util.List;

public class SUBTRACTTypeStrategy extends OperationsTypeStrategy {
    public SUBTRACTTypeStrategy() {
        super("-");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        checkParasLength(functionName, paras);
        // Every operand must pass isNumber or isDate, each called with false; the declared result
        // is Double even when all operands are dates, and a single failing operand raises the
        // exception.
        if (paras.stream().allMatch(type -> isNumber(false, type) || isDate(false, type))) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
