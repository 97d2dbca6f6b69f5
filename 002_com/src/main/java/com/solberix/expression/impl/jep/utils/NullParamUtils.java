/*
 * Gives formula evaluation two null checks: whether a parameter counts as null, and a variant that
 * replaces such a parameter with the Double zero.
 */
package com.solberix.expression.impl.jep.utils;

import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.Primitive;

public class NullParamUtils {
    public static boolean isNullParam(Object object) {
        // Compares with Primitive.NULL by identity, while translateNullToZero uses
        // CompareUtils.isEqual for the same check.
        if (Primitive.NULL == object || NullUtils.isValueNull(object)) {
            return true;
        } else {
            return false;
        }
    }

    public static Object translateNullToZero(Object param) {
        return NullUtils.isValueNull(param) || CompareUtils.isEqual(param, Primitive.NULL) ? 0D : param;
    }
}
