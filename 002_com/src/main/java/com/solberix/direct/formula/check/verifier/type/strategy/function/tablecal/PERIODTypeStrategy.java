/*
 * Type-checks SAME_PERIOD, PERIOD_ANLS and PERIOD_TD, which share one rule set. A call takes a
 * numeric first argument and may add a second, which must be a constant date dimension Y, M or W
 * in any case. Valid calls yield Double, and anything else throws.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function.tablecal;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class PERIODTypeStrategy extends AbstractTableCalTypeStrayegy {
    public PERIODTypeStrategy() {
        super("SAME_PERIOD", "PERIOD_ANLS", "PERIOD_TD");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        if (checkOneParam(paras)) {
            return CheckTypeFactory.create(Type.Double);
        } else if (checkTwoParam(paras)) {
            // Example: a second argument of constant "m" upper-cases to M and passes, while "D" or
            // a field reference throws the date-dimension error.
            if (checkDateDimension(paras.get(1))) {
                return CheckTypeFactory.create(Type.Double);
            } else {
                throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.DATE_DIMENSION, functionName));
            }
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_NUMBER_TEXT_DEFAULT, functionName));
    }
}
