package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class OneParasResultNumberTypeStrategy extends FunctionNameTypeStrategy {

    public OneParasResultNumberTypeStrategy() {
        super("TODOUBLE", "TOINTEGER");
    }

    @Override
    public CheckType process(String function, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The parameter's own type is never inspected, and zero or two parameters fail with the
        // one-parameter message.
        if (paras.size() == 1) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_ONE_ANY_TYPE, function));
    }

}
