/*
 * Normalizes one arithmetic operand for the adapters: a NaN stays NaN, and any other value is cast
 * to double and then passed through translateNullToZero.
 */
package com.solberix.direct.jep.function.adapter;

import com.solberix.direct.jep.utils.NullParamUtils;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

public class JepAdatperMathUtils {
    public static Object getParam(Object value) {
        //处理NaN
        if (CompareUtils.isEqual(value, Double.NaN)) {
            return Double.NaN;
        } else {
            // NaN was handled above, so only other values reach this cast; the result of
            // translateNullToZero is the operand that is used.
            double paramD = CastUtils.toDouble(value);
            return NullParamUtils.translateNullToZero(paramD);
        }
    }


}
