/*
 * Type-checks MIN and MAX, which take one or more numeric arguments and give Double.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class MultiNumberParaNumberResultTypeStrategy extends FunctionNameTypeStrategy {
    public MultiNumberParaNumberResultTypeStrategy() {
        super("MIN", "MAX");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Null-flagged arguments are dropped before the number test, so MAX(null, 3) passes.
        // MAX(null) also passes, because the filtered list is empty and allNumber treats empty as
        // true.
        if (paras.size() > 0 && allNumber(filterNonNull(paras))) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
