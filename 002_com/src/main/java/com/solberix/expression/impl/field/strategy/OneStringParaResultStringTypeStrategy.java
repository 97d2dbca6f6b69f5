/*
 * Type-checks LOWER, PROPER, TRIM and UPPER: one argument passing the string test gives String.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class OneStringParaResultStringTypeStrategy extends FunctionNameTypeStrategy {
    public OneStringParaResultStringTypeStrategy() {
        super("LOWER", "PROPER", "TRIM", "UPPER");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // isString passes String or error-flagged arguments, or any argument when supportAllType
        // is on. Otherwise the PARAM_TEXT message is thrown; for example, UPPER(5) fails.
        if (paras.size() == 1 && isString(paras.get(0))) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TEXT, functionName));
    }

}
