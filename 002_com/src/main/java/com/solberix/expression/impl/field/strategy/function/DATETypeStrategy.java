/*
 * Types DATE and TIME calls as Timestamp when they are built from exactly three arguments that all
 * pass allNumber.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class DATETypeStrategy extends FunctionNameTypeStrategy {
    public DATETypeStrategy() {
        super("DATE", "TIME");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Both names share one rule, so TIME also yields Timestamp. For example, three numeric
        // arguments pass, while two numbers, or three arguments that include a text, throw
        // PARAM_THREE_NUMBER formatted with the function name.
        if (paras.size() == 3 && allNumber(paras)) {
            return CheckTypeFactory.create(Type.Timestamp);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_THREE_NUMBER, functionName));
    }
}
