/*
 * Type-checks MIN and MAX. Once null parameters are removed, the rest must all be of one kind, and
 * that kind decides the result: numbers or booleans give Double, text gives String, and dates give
 * Date.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

//最值函数
public class MultiParaResultNumberTypeStrategy extends FunctionNameTypeStrategy {

    public MultiParaResultNumberTypeStrategy() {
        super("MIN", "MAX");
    }

    @Override
    public CheckType process(String function, List<CheckType> paras) throws FunctionParameterIllegalException {
        // An empty parameter list skips the checks and reaches the exception at the end, as does
        // any mix of kinds, such as a number with text.
        if (paras.size() > 0) {
            // Reassigning paras makes every following check see the null-filtered list.
            paras = filterNonNull(paras);
            if (allNumber(paras) || allBool(paras)) {
                return CheckTypeFactory.create(Type.Double);
            }
            if (allString(paras)) {
                return CheckTypeFactory.create(Type.String);
            }
            if (allDate(paras)) {
                return CheckTypeFactory.create(Type.Date);
            }
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_MULTI_ANY_TYPE, function));
    }
}
