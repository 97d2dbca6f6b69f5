/*
 * Type-checks CHAR: one argument that passes the number test gives String.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class OneNumberParaStringResultTypeStrategy extends FunctionNameTypeStrategy {
    public OneNumberParaStringResultTypeStrategy() {
        super("CHAR");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The size test guards get(0). An error-flagged argument passes isNumber, while any other
        // non-numeric argument throws with the PARAM_NUMBER message unless supportAllType is set.
        if (paras.size() == 1 && isNumber(paras.get(0))) {
            return CheckTypeFactory.create(Type.String);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_NUMBER, functionName));
    }
}
