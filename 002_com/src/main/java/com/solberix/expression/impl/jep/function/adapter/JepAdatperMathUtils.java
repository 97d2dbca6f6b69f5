/*
 * Normalizes one argument for Jep math functions. NaN is returned as NaN, and any other value is
 * cast to a primitive double, boxed, and passed through NullParamUtils.translateNullToZero.
 */
package com.solberix.expression.impl.jep.function.adapter;

import com.solberix.expression.impl.jep.utils.NullParamUtils;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

/**
 * Jep 计算类函数的工具
 */
public class JepAdatperMathUtils {
    public static Object getParam(Object param) {
        if (CompareUtils.isEqual(param, Double.NaN)) {
            return Double.NaN;
        }
        double input = CastUtils.toDouble(param);
        return NullParamUtils.translateNullToZero(input);
    }

}
