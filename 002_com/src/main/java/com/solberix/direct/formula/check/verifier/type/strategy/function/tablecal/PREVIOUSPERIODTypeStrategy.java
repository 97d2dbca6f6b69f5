/*
 * Type-checks PREVIOUS_PERIOD, which accepts exactly one argument and requires it to be numeric;
 * the result is Double. Any other count, or a single non-numeric argument, throws
 * FunctionParameterIllegalException with a message formatted with the called name.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function.tablecal;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class PREVIOUSPERIODTypeStrategy extends AbstractTableCalTypeStrayegy {
    public PREVIOUSPERIODTypeStrategy() {
        super("PREVIOUS_PERIOD");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Two arguments fail even when the first is numeric, because checkOneParam requires
        // exactly one.
        if (checkOneParam(paras)) {
            return CheckTypeFactory.create(Type.Double);
        } else {
            throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_NUMBER, functionName));
        }
    }
}
