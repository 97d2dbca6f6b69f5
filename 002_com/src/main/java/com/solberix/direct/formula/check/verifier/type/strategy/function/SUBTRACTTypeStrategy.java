/*
 * Type-checks the binary - operator. Each operand must be a number or a date. A date minus a
 * number yields Timestamp, and every other accepted pairing, including two numbers or two dates,
 * yields Double.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectOperationsTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class SUBTRACTTypeStrategy extends DirectOperationsTypeStrategy {

    public SUBTRACTTypeStrategy() {
        super("-");
    }

    @Override
    public CheckType process(String function, List<CheckType> paras) throws FunctionParameterIllegalException {
        checkParasLength(function, paras);
        // Text or any other kind of operand fails here, before the positional rules below are
        // applied.
        if (!paras.stream().allMatch(type -> isNumber(false, type) || isDate(false, type))) {
            throw new FunctionParameterIllegalException(ExpressionExceptionConstants.ErrorMessage.OPERATOR_SUB_TEXT);
        }
        // A number minus a date is rejected unless some operand has isError set, in which case the
        // check falls through to the Double result.
        if (isNumber(false, paras.get(0)) && isDate(false, paras.get(1)) && !paras.stream().anyMatch(CheckType::isError)) {
            throw new FunctionParameterIllegalException(ExpressionExceptionConstants.ErrorMessage.OPERATOR_SUB_NUMBER_DATE);
        }
        if (isNumber(false, paras.get(1)) && isDate(false, paras.get(0))) {
            return CheckTypeFactory.create(Type.Timestamp);
        }
        return CheckTypeFactory.create(Type.Double);
    }

}
