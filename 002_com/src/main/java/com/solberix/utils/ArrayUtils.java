/*
 * Builds int sequences and joins object arrays; concat sizes its result in one pass and fills it
 * in a second, while contains hands off to CollectionUtils.
 */
package com.solberix.utils;

import java.util.function.IntFunction;

/**
 * Array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * @return [0, 1, ..., size - 1]
     */
    public static int[] createIncreaseValues(int size) {
        return createIncreaseValues(0, size);
    }

    /**
     * @return [start, start + 1, ..., start + size - 1]
     */
    public static int[] createIncreaseValues(int start, int size) {
        // For start 3 and size 4 this yields [3, 4, 5, 6]; a negative size makes the allocation
        // throw NegativeArraySizeException.
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = start + i;
        }
        return values;
    }

    /**
     * @return [size - 1, ..., 1, 0]
     */
    public static int[] createDecreaseValues(int size) {
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            // Size 3 gives [2, 1, 0].
            values[i] = size - 1 - i;
        }
        return values;
    }

    public static <T> boolean contains(T[] array, T value) {
        return CollectionUtils.contains(array, value);
    }

    /**
     * @return a new array with the elements of the arrays, in order
     */
    @SafeVarargs
    public static <T> T[] concat(IntFunction<T[]> creator, T[]... arrays) {
        int size = 0;
        for (T[] array : arrays) {
            size += array == null ? 0 : array.length;
        }
        // The creator, such as String[]::new, supplies the typed array because a generic array
        // can't be built directly; null inputs add nothing, so concat of [a] and null gives [a].
        T[] result = creator.apply(size);
        int offset = 0;
        for (T[] array : arrays) {
            if (array != null) {
                System.arraycopy(array, 0, result, offset, array.length);
                offset += array.length;
            }
        }
        return result;
    }
}
