/*
 * Treats a value as null when it is the Primitive.NULL marker or NullUtils reports it null;
 * translateNullToZero turns such values into the double 0 and passes all others through.
 */
package com.solberix.direct.jep.utils;

import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.Primitive;

public class NullParamUtils {
    public static boolean isNullParam(Object object) {
        if (Primitive.NULL == object || NullUtils.isValueNull(object)) {
            return true;
        }
        return false;
    }

    public static Object translateNullToZero(Object param) {
        if (NullUtils.isValueNull(param) || CompareUtils.isEqual(param, Primitive.NULL)) {
            return 0d;
        }
        return param;
    }
}
