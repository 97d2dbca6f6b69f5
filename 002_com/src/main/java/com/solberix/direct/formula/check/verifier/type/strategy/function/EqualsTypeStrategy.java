/*
 * Type-checks the comparison operators =, != and ==, reporting Bool whenever the check passes.
 * checkParasLength validates the operand count before the types are compared.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectOperationsTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class EqualsTypeStrategy extends DirectOperationsTypeStrategy {

    public EqualsTypeStrategy() {
        super("=", "!=", "==");
    }

    @Override
    public CheckType process(String function, List<CheckType> paras) throws FunctionParameterIllegalException {
        checkParasLength(function, paras);
        // The call is rejected only when the operands differ in type and none of them is null, so
        // comparing a value against null passes even if isSameType fails.
        if (!isSameType(false, paras) && !hasNull(paras)) {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.OPERATOR_ALL_SAME, function));
        }
        return CheckTypeFactory.create(Type.Bool);
    }

}
