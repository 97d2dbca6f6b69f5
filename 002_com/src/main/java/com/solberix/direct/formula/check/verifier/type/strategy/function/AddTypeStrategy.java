/*
 * Infers the result type of the binary + operator during formula type checking, registered under
 * the symbol "+" through DirectOperationsTypeStrategy. process validates the operand count,
 * rejects the case where allDateWithoutError holds, and otherwise picks String, Timestamp or
 * Double from the operand types.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectOperationsTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class AddTypeStrategy extends DirectOperationsTypeStrategy {

    public AddTypeStrategy() {
        super("+");
    }

    @Override
    public CheckType process(String function, List<CheckType> paras) throws FunctionParameterIllegalException {
        checkParasLength(function, paras);
        // The branches are ordered so that a text operand wins over a date: text plus date yields
        // String, while date plus number yields Timestamp.
        if (allDateWithoutError(paras)) {
            throw new FunctionParameterIllegalException(ExpressionExceptionConstants.ErrorMessage.OPERATOR_PLUS);
        } else if (hasString(paras)) {
            return CheckTypeFactory.create(Type.String);
        } else if (paras.stream().anyMatch(para -> isDate(false, para))) {
            return CheckTypeFactory.create(Type.Timestamp);
        } else {
            return CheckTypeFactory.create(Type.Double);
        }
    }

    protected boolean hasString(List<CheckType> types) {
        return types.stream().anyMatch(type -> isString(false, type));
    }
}
