/*
 * Infers the result type of a REPLACE call during formula field checking: the process override
 * accepts two argument shapes and reports a String result for both, and throws for anything else.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class REPLACETypeStrategy extends FunctionNameTypeStrategy {
    public REPLACETypeStrategy() {
        super("REPLACE");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        if (paras.size() == 3 && allString(paras)) {
            return CheckTypeFactory.create(Type.String);
        } else if (paras.size() == 4 && allString(paras.get(0), paras.get(3)) && allNumber(paras.get(1), paras.get(2))) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_THREE_TEXT_OR_TEXT_TWO_NUMBER_TEXT, functionName));
    }
}
