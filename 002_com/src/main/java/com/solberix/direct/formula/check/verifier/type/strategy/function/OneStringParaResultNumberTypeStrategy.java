/*
 * Type-checks CODE and LEN, which require exactly one parameter accepted by isString and report
 * Double.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class OneStringParaResultNumberTypeStrategy extends FunctionNameTypeStrategy {

    public OneStringParaResultNumberTypeStrategy() {
        super("CODE", "LEN");
    }

    @Override
    public CheckType process(String function, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The size test guards get(0), so an empty call reaches the exception rather than an index
        // error; a single number argument also fails here.
        if (paras.size() == 1 && isString(paras.get(0))) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TEXT, function));
    }

}
