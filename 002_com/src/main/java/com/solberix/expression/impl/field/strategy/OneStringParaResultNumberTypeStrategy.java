package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class OneStringParaResultNumberTypeStrategy extends FunctionNameTypeStrategy {
    public OneStringParaResultNumberTypeStrategy() {
        super("CODE", "TODOUBLE", "TOINTEGER", "LEN");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // A numeric argument fails unless supportAllType is set. The exception then carries only
        // the function name.
        if (paras.size() == 1 && isString(paras.get(0))) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(functionName);
    }

}
