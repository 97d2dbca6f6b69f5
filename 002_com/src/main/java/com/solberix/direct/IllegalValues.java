/*
 * Supplies IllegalValue checks; infinite() flags values equal to either double infinity.
 */
package com.solberix.direct;

import com.solberix.utils.CompareUtils;

public class IllegalValues {
    public static IllegalValue infinite() {
        // The cast boxes each infinity as an Object, so the Object overload of isEqual is the one
        // chosen.
        return value -> CompareUtils.isEqual((Object) Double.NEGATIVE_INFINITY, value)
                || CompareUtils.isEqual((Object) Double.POSITIVE_INFINITY, value);
    }
}
