/*
 * Builds small index and flag arrays and converts between boxed and primitive int arrays. Every
 * method returns a new array and keeps no state.
 */
package com.solberix.utils;

import java.util.Arrays;

/**
 * Array helpers.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * @return [0, 1, ..., size - 1]
     */
    public static Integer[] initIndexArray(int size) {
        // A start of 0 gives the plain index range; e.g. size 3 gives [0, 1, 2].
        return initIndexArray(size, 0);
    }

    /**
     * @return [start, start + 1, ..., start + size - 1]
     */
    public static Integer[] initIndexArray(int size, int start) {
        // A size of 0 gives an empty array, and a negative size makes the allocation throw
        // NegativeArraySizeException; e.g. size 3 with start 5 gives [5, 6, 7].
        Integer[] array = new Integer[size];
        for (int i = 0; i < size; i++) {
            array[i] = start + i;
        }
        return array;
    }

    /**
     * @return [0, 1, ..., size - 1]
     */
    public static int[] initPrimitiveIndexArray(int size) {
        int[] array = new int[size];
        for (int i = 0; i < size; i++) {
            array[i] = i;
        }
        return array;
    }

    public static boolean[] initFalseArray(int size) {
        // Java fills a new boolean array with false, so no loop is needed here.
        return new boolean[size];
    }

    public static boolean[] initTrueArray(int size) {
        boolean[] array = new boolean[size];
        Arrays.fill(array, true);
        return array;
    }

    public static int[] toPrimitive(Integer[] array) {
        if (array == null) {
            return null;
        }
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            // Each element is unboxed, so a null element throws NullPointerException.
            result[i] = array[i];
        }
        return result;
    }

    public static Integer[] toObject(int[] array) {
        if (array == null) {
            return null;
        }
        Integer[] result = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Inverts a permutation: result[array[i]] = i.
     */
    public static int[] transposeArray(int[] array) {
        // Each value must lie in 0..length-1, or the write throws ArrayIndexOutOfBoundsException,
        // and a repeated value keeps the last index. For example, [2, 0, 1] gives [1, 2, 0].
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            result[array[i]] = i;
        }
        return result;
    }
}
