/*
 * Type-checks FORMAT, which must receive exactly two parameters: a value accepted by isDate
 * followed by one accepted by isString. The result is String.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.DirectFunctionNameTypeStrategy;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class FORMATTypeStrategy extends DirectFunctionNameTypeStrategy {
    public FORMATTypeStrategy() {
        super("FORMAT");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The second parameter is tested before the first, but since every test must pass, the
        // order only decides which check runs first, not the outcome; the size test still guards
        // both get calls.
        if (paras.size() != 2 || !isString(paras.get(1)) || !isDate(paras.get(0))) {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_DATE_TEXT, functionName));
        }
        return CheckTypeFactory.create(Type.String);
    }
}
