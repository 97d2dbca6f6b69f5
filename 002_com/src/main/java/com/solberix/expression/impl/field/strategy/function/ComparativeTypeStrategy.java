/*
 * Types the comparison operators >, >=, < and <= as Bool. It first runs the inherited length
 * check, then the inherited isSameType check over all operands, and throws the OPERATOR_ALL_SAME
 * message, formatted with the operator, when the operands are not judged to be of the same type.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.OperationsTypeStrategy;

import java.util.List;

public class ComparativeTypeStrategy extends OperationsTypeStrategy {
    public ComparativeTypeStrategy() {
        super(">", ">=", "<", "<=");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        checkParasLength(functionName, paras);
        // No result is returned unless isSameType accepts the full operand list; a rejected list
        // falls through to the exception below.
        if (isSameType(false, paras)) {
            return CheckTypeFactory.create(Type.Bool);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.OPERATOR_ALL_SAME, functionName));
    }
}
