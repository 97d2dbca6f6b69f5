/*
 * Multiplies two operands inside NumberOperator's processWithVerify wrapper, computing the product
 * with MultiFunc only when neither operand is a null parameter. The product is returned as a
 * double.
 */
package com.solberix.direct.jep.function.adapter;

import com.solberix.direct.jep.function.CustomMultiply;
import com.solberix.direct.jep.function.NumberOperator;
import com.solberix.direct.jep.utils.NullParamUtils;
import com.fr.general.GeneralUtils;
import com.fr.nx.func.base.binary.MathFunc;
import com.fr.nx.func.base.binary.math.MultiFunc;

import org.nfunk.jep.ParseException;

public class JepAdapterMultiply extends CustomMultiply implements NumberOperator {
    private MathFunc mathFunc = new MultiFunc();

    @Override
    public Object mul(Object left, Object right) throws ParseException {
        return processWithVerify(params -> {
            // The null test reads the original left and right, while the product uses params, the
            // array handed to the lambda.
            if (!NullParamUtils.isNullParam(left) && !NullParamUtils.isNullParam(right)) {
                return GeneralUtils.objectToNumber(mathFunc.simpleOperation(params[0], params[1])).doubleValue();
            } else {
                // If either operand is a null parameter, no product is computed and
                // -Double.MAX_VALUE is returned instead.
                return -Double.MAX_VALUE;
            }
        }, new Object[]{left, right});
    }


}
