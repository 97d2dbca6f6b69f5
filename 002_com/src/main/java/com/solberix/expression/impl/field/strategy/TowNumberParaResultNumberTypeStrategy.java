/*
 * Type-checks two-argument numeric functions such as POWER, ROUND and MOD, giving Double.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class TowNumberParaResultNumberTypeStrategy extends FunctionNameTypeStrategy {
    public TowNumberParaResultNumberTypeStrategy() {
        super("RANDBETWEEN", "POWER", "ROUND", "ATAN2", "PROMOTION", "MOD");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // Uses the field-driven allNumber, so unlike the arithmetic operators these functions
        // accept any types when supportAllType is set. ROUND(1) or ROUND(1, 2, 3) throws with
        // PARAM_TWO_NUMBER.
        if (paras.size() == 2 && allNumber(paras)) {
            return CheckTypeFactory.create(Type.Double);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TWO_NUMBER, functionName));
    }

}
