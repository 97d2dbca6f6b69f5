/*
 * Types INDEXOF and REPEAT as String when they get exactly two arguments, a text followed by a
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

public class INDEXOFTypeStrategy extends FunctionNameTypeStrategy {
    public INDEXOFTypeStrategy() {
        super("INDEXOF", "REPEAT");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Both names share this rule and its result type, so INDEXOF yields String here as well.
        // For example, a text and a number pass, while two texts or a single text throw
        // PARAM_TEXT_NUMBER formatted with the name.
        if (paras.size() == 2 && isString(paras.get(0)) && isNumber(paras.get(1))) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TEXT_NUMBER, functionName));
    }
}
