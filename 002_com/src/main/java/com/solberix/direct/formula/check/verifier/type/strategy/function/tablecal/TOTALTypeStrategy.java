/*
 * Type-checks TOTAL calls, following the ranking rule but with an aggregation kind in place of a
 * sort order. A numeric first argument may be followed by a group flag alone, by one of SUM, AVG,
 * MAX or MIN alone, or by a group flag then an aggregation kind. Valid calls yield Double.
 */
package com.solberix.direct.formula.check.verifier.type.strategy.function.tablecal;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class TOTALTypeStrategy extends AbstractTableCalTypeStrayegy {
    public TOTALTypeStrategy() {
        super("TOTAL");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        if (checkOneParam(paras)) {
            return CheckTypeFactory.create(Type.Double);
        } else if (checkTwoParam(paras)) {
            // Example: with a numeric x, TOTAL(x, "avg") passes through checkCalType and TOTAL(x,
            // 0.0) through chekcGroup, while TOTAL(x, "count") throws the group-flag error.
            if (chekcGroup(paras.get(1)) || checkCalType(paras.get(1))){
                return CheckTypeFactory.create(Type.Double);
            }  else {
                throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.IS_GROUP, functionName));
            }
        } else if (checkThreeParam(paras)) {
            if (chekcGroup(paras.get(1)) && checkCalType(paras.get(2))) {
                return CheckTypeFactory.create(Type.Double);
            } else if (!chekcGroup(paras.get(1))){
                throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.IS_GROUP, functionName));
            } else {
                throw  new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.CAL_TYPE, functionName));
            }
        }
        // Reached for zero arguments, for four or more, or when the first argument is not numeric.
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_NUMBER_NUMBER_TEXT_DEFAULT, functionName));
    }
}
