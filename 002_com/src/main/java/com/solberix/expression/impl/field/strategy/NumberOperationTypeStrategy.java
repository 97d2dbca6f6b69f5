/*
 * Type-checks the *, /, % and ^ operators: two numeric operands give Double.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class NumberOperationTypeStrategy extends OperationsTypeStrategy {
    public NumberOperationTypeStrategy() {
        super("*", "/", "%", "^");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        checkParasLength(functionName, paras);
        // Passing false bypasses the supportAllType field. These operators therefore require Int,
        // Long, Float or Double, or an error-flagged operand, even when the strategy was set to
        // accept every type.
        if (allNumber(false, paras)) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.OPERATOR_ALL_NUMBER, functionName));
    }
}
