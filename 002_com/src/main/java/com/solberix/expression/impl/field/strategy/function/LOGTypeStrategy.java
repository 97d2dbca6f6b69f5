/*
 * Types LOG and TRUNC as Double when they are called with one or two arguments that all pass
 * allNumber.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class LOGTypeStrategy extends FunctionNameTypeStrategy {
    public LOGTypeStrategy() {
        super("LOG", "TRUNC");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The parentheses group the two size alternatives before the &&, so allNumber applies in
        // both cases; without them a one-argument call would skip the number check. Zero
        // arguments, or three, throw PARAM_NUMBER_NUMBER_DEFAULT.
        if ((paras.size() == 1 || paras.size() == 2) && allNumber(paras)) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_NUMBER_NUMBER_DEFAULT, functionName));
    }
}
