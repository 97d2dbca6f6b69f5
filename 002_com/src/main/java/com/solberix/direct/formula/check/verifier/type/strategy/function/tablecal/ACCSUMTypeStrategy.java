/*
 * Type-checks ACC_SUM calls with the table-calculation helpers of its parent. The first argument
 * must be numeric, and an optional second argument must be the constant group flag 0 or 1, checked
 * by chekcGroup. Valid calls yield Double, and any other shape throws
 * FunctionParameterIllegalException.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function.tablecal;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class ACCSUMTypeStrategy extends AbstractTableCalTypeStrayegy {
    public ACCSUMTypeStrategy() {
        super("ACC_SUM");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        if (checkOneParam(paras)) {
            return CheckTypeFactory.create(Type.Double);
        } else if (checkTwoParam(paras)) {
            // A non-constant or different second value, such as 2.0 or the text "1", raises the
            // group-flag error rather than the generic count error.
            if (chekcGroup(paras.get(1))) {
                return CheckTypeFactory.create(Type.Double);
            } else {
                throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.IS_GROUP, functionName));
            }
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_NUMBER_NUMBER_DEFAULT, functionName));
    }
}
