/*
 * Types the equality operators =, != and == as Bool.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.OperationsTypeStrategy;

import java.util.List;

public class EqualsTypeStrategy extends OperationsTypeStrategy {
    public EqualsTypeStrategy() {
        super("=", "!=", "==");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Unlike the comparison strategy, this one does not compare operand types. Once the
        // inherited length check passes, operands of any types give Bool; for example, a Double
        // compared with a String is accepted.
        checkParasLength(functionName, paras);
        return CheckTypeFactory.create(Type.Bool);
    }
}
