/*
 * Type-checks the logical operators |, ||, & and &&. Exactly two operands that both pass the bool
 * test give a Bool result.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class LogicOperationTypeStrategy extends OperationsTypeStrategy {
    public LogicOperationTypeStrategy() {
        super("|", "||", "&", "&&");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The length check runs first, so a wrong operand count throws its size message before the
        // type message.
        checkParasLength(functionName, paras);
        // With numberIsBool at its default, 1 && 0 passes because Int counts as bool.
        if (allBool(paras)) {
            return CheckTypeFactory.create(Type.Bool);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.LOGIC_OPERATOR_TOW_BOOL, functionName));
    }
}
