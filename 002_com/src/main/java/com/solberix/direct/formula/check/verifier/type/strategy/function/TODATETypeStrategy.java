/*
 * Type-checks calls to TODATE and TOTIMESTAMP, which share this strategy and both yield a
 * Timestamp result. One argument of any type is accepted; two are accepted only when allString,
 * from the parent, approves them both; every other shape throws FunctionParameterIllegalException.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class TODATETypeStrategy extends DirectFunctionNameTypeStrategy {
    public TODATETypeStrategy() {
        super("TODATE", "TOTIMESTAMP");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        if (paras.size() == 1) {
            return CheckTypeFactory.create(Type.Timestamp);
        }
        // A two-argument pair that allString rejects skips this branch and reaches the throw, as
        // do calls with zero or three arguments.
        if (paras.size() == 2 && allString(paras)) {
            return CheckTypeFactory.create(Type.Timestamp);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_ONEANY_OR_TOWTEXT, functionName));
    }
}
