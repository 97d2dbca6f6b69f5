/*
 * Types PI as Double, allowing zero arguments or a single argument, with allNumber applied to the
 * list in either case.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class PITypeStrategy extends FunctionNameTypeStrategy {
    public PITypeStrategy() {
        super("PI");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The parentheses make allNumber apply to both allowed sizes. Two or more arguments always
        // throw, and so does a single argument that allNumber rejects, both using the
        // PAARAM_NUMBERA_DAEFAULT message formatted with the function name.
        if ((paras.size() == 1 || paras.size() == 0) && allNumber(paras)) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PAARAM_NUMBERA_DAEFAULT, functionName));
    }
}
