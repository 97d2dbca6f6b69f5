/*
 * Infers the type of a WEEKDATE call: exactly four arguments that all pass allNumber give
 * Timestamp.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class WEEKDATETypeStrategy extends FunctionNameTypeStrategy {


    public WEEKDATETypeStrategy() {
        super("WEEKDATE");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        if (paras.size() == 4 && allNumber(paras)) {
            return CheckTypeFactory.create(Type.Timestamp);
        }
        // Any other count, or any argument that fails allNumber, lands here; the message comes
        // from the PARAM_FOUR_NUMBER template filled with the function name, unlike the plain-name
        // messages used by SUBTRACT or TODATE.
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_FOUR_NUMBER, functionName));
    }
}
