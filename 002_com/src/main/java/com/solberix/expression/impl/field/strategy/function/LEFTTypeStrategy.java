/*
 * Types LEFT and RIGHT as String, accepting either a single text argument or a text followed by a
 * number.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class LEFTTypeStrategy extends FunctionNameTypeStrategy {
    public LEFTTypeStrategy() {
        super("LEFT", "RIGHT");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The one-argument branch checks only that text, and the two-argument branch adds the
        // number check on the second argument. Zero or three arguments, a first argument that is
        // not text, or a second that is not a number all throw PARAM_TEXT_NUMBER_DEFAULT formatted
        // with the name.
        if (paras.size() == 1 && isString(paras.get(0))) {
            return CheckTypeFactory.create(Type.String);
        } else if (paras.size() == 2 && isString(paras.get(0)) && isNumber(paras.get(1))) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TEXT_NUMBER_DEFAULT, functionName));
    }
}
