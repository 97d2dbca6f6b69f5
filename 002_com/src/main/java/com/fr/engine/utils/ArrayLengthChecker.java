/*
 * Static checks that compare an Object array's length with an exact value, a lower bound, an upper
 * bound or both. Each returns false when NullUtils.isNull flags the array.
 */
package com.fr.engine.utils;

import com.solberix.utils.data.NullUtils;

public class ArrayLengthChecker {
    public static boolean checkStandardLength(Object[] array, int standardLength) {
        return !NullUtils.isNull(array) && array.length == standardLength;
    }
    
    public static boolean checkLengthMinRange(Object[] array, int minLength) {
        return !NullUtils.isNull(array) && array.length >= minLength;
    }
    
    public static boolean checkLengthMaxRange(Object[] array, int maxLength) {
        return !NullUtils.isNull(array) && array.length <= maxLength;
    }

    /**
     * Both bounds are inclusive: with min 2 and max 5, lengths 2 and 5 pass, while 6 fails.
     */
    public static boolean checkLengthRange(Object[] array, int minLength, int maxLength) {
        return !NullUtils.isNull(array) && checkLengthMinRange(array, minLength) && checkLengthMaxRange(array, maxLength);
    }
}
