/*
 * Type-checks CONCATENATE: at least one argument, with every argument passing the string test,
 * gives String.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class MultiStringParaResultStringTypeStrategy extends FunctionNameTypeStrategy {
    public MultiStringParaResultStringTypeStrategy() {
        super("CONCATENATE");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The size test keeps zero arguments out, since allString alone would accept an empty
        // list. Error-flagged arguments pass.
        if (paras.size() > 0 && allString(paras)) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
