/*
 * Type-checks SPLIT: two arguments passing the string test give String.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class TowStringParaStringResultTypeStrategy extends FunctionNameTypeStrategy {
    public TowStringParaStringResultTypeStrategy() {
        super("SPLIT");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Error-flagged arguments pass the string test. Any other count or type throws an
        // exception that carries only the function name.
        if (paras.size() == 2 && allString(paras)) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(functionName);
    }

}
