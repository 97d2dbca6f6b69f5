/*
 * Types the function registered as find as Double. Two arguments must both pass allString, and
 * three arguments must be text, text, then a number. Any other shape throws
 * PARAM_TEXT_TEXT_NUMBER_DEFAULT formatted with the name.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class FINDTypeStrategy extends FunctionNameTypeStrategy {

    public FINDTypeStrategy() {
        super("find");
    }

    @Override
    public CheckType process(final String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Both branches return the same Double. The three-argument form only adds a numeric third
        // argument, so the branches differ in what they accept, not in what they return.
        if (paras.size() == 2 && allString(paras)) {
            return CheckTypeFactory.create(Type.Double);
        } else if (paras.size() == 3 && isString(paras.get(0)) && isString(paras.get(1)) && isNumber(paras.get(2))) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TEXT_TEXT_NUMBER_DEFAULT, functionName));
    }
}
