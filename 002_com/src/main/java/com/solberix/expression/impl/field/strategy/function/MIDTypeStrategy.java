/*
 * Types MID calls as String when there are exactly three arguments: a text followed by two
 * numbers.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class MIDTypeStrategy extends FunctionNameTypeStrategy {
    public MIDTypeStrategy() {
        super("MID");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // allNumber is called with only the second and third arguments, because the first must be
        // text. For example, (text, 1, 3) passes, while (text, text, 3) or a two-argument call
        // throws PARAM_TEXT_NUMBER_NUMBER formatted with the name.
        if (paras.size() == 3 && isString(paras.get(0)) && allNumber(paras.get(1), paras.get(2))) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TEXT_NUMBER_NUMBER, functionName));
    }
}
