/*
 * Subtracts two operands through NumberOperator's processWithVerify wrapper using MinusFunc. It
 * falls back to -Double.MAX_VALUE when either operand is a null parameter.
 */
package com.solberix.direct.jep.function.adapter;

import com.solberix.direct.jep.function.NumberOperator;
import com.solberix.direct.jep.utils.NullParamUtils;
import com.fr.nx.func.base.binary.MathFunc;
import com.fr.nx.func.base.binary.math.MinusFunc;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Subtract;

public class JepAdapterSubtract extends Subtract implements NumberOperator {
    private MathFunc mathFunc=new MinusFunc();

    @Override
    public Object sub(Object left, Object right) throws ParseException {
        return processWithVerify(params -> {
            if (!NullParamUtils.isNullParam(left) && !NullParamUtils.isNullParam(right)) {
                // Unlike the multiply adapter, the result of simpleOperation is returned as is,
                // without conversion to a double.
                return mathFunc.simpleOperation(params[0],params[1]);
            } else {
                // This is the same value the multiply adapter returns when an operand is a null
                // parameter.
                return -Double.MAX_VALUE;
            }
        },new Object[]{left,right});
    }

}
