/*
 * Infers the result type of the "+" operator during expression type checking. After the inherited
 * parameter-count check, the result is String when any operand that is not null-typed passes the
 * string check, and Double otherwise; hasString is the helper that makes that choice.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.OperationsTypeStrategy;

import java.util.List;

public class AddTypeStrategy extends OperationsTypeStrategy {
    public AddTypeStrategy() {
        super("+");
    }

    /**
     * The length check runs first, so a wrong operand count throws before any operand type is
     * inspected.
     */
    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        checkParasLength(functionName, paras);
        if (hasString(paras)) {
            return CheckTypeFactory.create(Type.String);
        }
        return CheckTypeFactory.create(Type.Double);
    }


    protected boolean hasString(List<CheckType> types) {
        return types.stream()
                .anyMatch(type -> {
                    if (type.isNull()) {
                        return false;
                    } else {
                        return isString(false, type);
                    }
                });
    }
}
