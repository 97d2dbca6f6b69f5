/*
 * Type-checks CONCATENATE, which accepts any number and mix of parameter types as long as there is
 * at least one, and always reports String.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class MultiParaResultStringTypeStrategy extends FunctionNameTypeStrategy {

    public MultiParaResultStringTypeStrategy() {
        super("CONCATENATE");
    }

    @Override
    public CheckType process(String function, List<CheckType> paras) throws FunctionParameterIllegalException {
        // No check is made on individual parameters: a number and a date together still give
        // String, while an empty call throws.
        if (paras.size() > 0) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_MULTI_ANY_TYPE, function));
    }
}
