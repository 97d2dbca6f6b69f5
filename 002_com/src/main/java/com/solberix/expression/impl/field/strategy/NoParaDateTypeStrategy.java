/*
 * Type-checks NOW and TODAY, which take no arguments and give Timestamp.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class NoParaDateTypeStrategy extends FunctionNameTypeStrategy {
    public NoParaDateTypeStrategy() {
        super("NOW", "TODAY");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Arguments are not inspected, and both names give Timestamp. Any count above zero throws
        // with the PARAM_NONE message formatted with the function name.
        if (paras.size() == 0) {
            return CheckTypeFactory.create(Type.Timestamp);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_NONE, functionName));
    }
}
