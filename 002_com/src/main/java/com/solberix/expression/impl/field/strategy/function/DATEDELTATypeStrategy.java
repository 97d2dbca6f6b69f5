/*
 * Types DATEDELTA, MONTHDELTA and YEARDELTA calls as Date when they get exactly two arguments and
 * the second passes isNumber; any other shape throws with just the function name.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class DATEDELTATypeStrategy extends FunctionNameTypeStrategy {
    public DATEDELTATypeStrategy() {
        super("DATEDELTA", "MONTHDELTA", "YEARDELTA");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Only the second argument's type is inspected, so the first may be of any type; one or
        // three arguments fail the size test before isNumber runs.
        if (paras.size() == 2 && isNumber(paras.get(1))) {
            return CheckTypeFactory.create(Type.Date);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
