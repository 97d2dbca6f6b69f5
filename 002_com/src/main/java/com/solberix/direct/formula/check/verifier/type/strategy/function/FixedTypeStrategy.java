/*
 * Type-checks FIXED, INCLUDE and EXCLUDE by passing through the type of the last parameter without
 * validating any argument.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class FixedTypeStrategy extends DirectFunctionNameTypeStrategy {

    public FixedTypeStrategy() {
        super("FIXED", "INCLUDE", "EXCLUDE");
    }

    @Override
    public CheckType process(final String function, final List<CheckType> paras) throws FunctionParameterIllegalException {
        // For example, FIXED(a, b, c) takes the type of c, and a call with no parameters at all
        // defaults to Double.
        if (CollectionUtils.isNotEmpty(paras)) {
            int size = paras.size();
            return paras.get(size - 1);
        }
        return CheckTypeFactory.create(Type.Double);
    }
}
