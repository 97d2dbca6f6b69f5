/*
 * Types DAYS360 calls as Double, accepting either two arguments of any type or three arguments
 * whose third passes isBool.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class DAYS360TypeStrategy extends FunctionNameTypeStrategy {
    public DAYS360TypeStrategy() {
        super("DAYS360");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // With two arguments no type is checked at all, and the three-argument branch inspects
        // only the third. Both branches return Double, so they differ only in what they accept;
        // other sizes, or a third argument that is not Bool, throw with the function name.
        if (paras.size() == 2) {
            return CheckTypeFactory.create(Type.Double);
        } else if (paras.size() == 3 && isBool(paras.get(2))) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
