/*
 * Types the date-part functions DAY, HOUR, MINUTE, MONTH, SECOND, YEAR and WEEK as Int, using one
 * arity rule for all seven names.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class DAYTypeStrategy extends FunctionNameTypeStrategy {
    public DAYTypeStrategy() {
        super("DAY", "HOUR", "MINUTE", "MONTH", "SECOND", "YEAR", "WEEK");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Zero and one argument are accepted without inspecting types, and two arguments require
        // the second to pass isString. Three or more arguments always throw with the function
        // name. For example, MONTH() and MONTH(x) both give Int.
        if (paras.size() == 0) {
            return CheckTypeFactory.create(Type.Int);
        } else if (paras.size() == 1) {
            return CheckTypeFactory.create(Type.Int);
        } else if (paras.size() == 2 && isString(paras.get(1))) {
            return CheckTypeFactory.create(Type.Int);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
