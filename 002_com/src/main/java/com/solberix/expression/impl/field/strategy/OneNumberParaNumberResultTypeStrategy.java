/*
 * Type-checks single-argument math functions such as SQRT, ABS and SIN. One argument that passes
 * the number test gives Double.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class OneNumberParaNumberResultTypeStrategy extends FunctionNameTypeStrategy {
    public OneNumberParaNumberResultTypeStrategy() {
        // SQRT is listed twice; match uses anyMatch, so the repeat has no effect on matching.
        super("CEILING", "FLOOR", "INT", "SQRT", "LN", "SQRT", "ABS", "ACOS", "ASIN", "ATAN", "LOG10", "SIN", "TAN", "COS", "FACT", "EXP", "DEGREES", "SIGN", "RADIANS");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Size is tested first, so get(0) is never reached for an empty list. With supportAllType
        // set, any single argument passes.
        if (paras.size() == 1 && isNumber(paras.get(0))) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_NUMBER, functionName));
    }
}
