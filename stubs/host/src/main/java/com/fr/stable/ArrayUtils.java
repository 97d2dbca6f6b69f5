// Stand-in for the host platform: array helpers.
package com.fr.stable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ArrayUtils {

    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static final boolean[] EMPTY_BOOLEAN_ARRAY = new boolean[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final int[] EMPTY_INT_ARRAY = new int[0];

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(double[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static int getLength(Object array) {
        return array == null ? 0 : Array.getLength(array);
    }

    public static int indexOf(Object[] array, Object value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (Objects.equals(array[i], value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean contains(Object[] array, Object value) {
        return indexOf(array, value) >= 0;
    }

    public static boolean contains(int[] array, int value) {
        if (array != null) {
            for (int v : array) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new array with the element appended.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] add(T[] array, T element) {
        Class<?> type = array != null ? array.getClass().getComponentType()
                : (element != null ? element.getClass() : Object.class);
        int length = array == null ? 0 : array.length;
        T[] result = (T[]) Array.newInstance(type, length + 1);
        if (array != null) {
            System.arraycopy(array, 0, result, 0, length);
        }
        result[length] = element;
        return result;
    }

    public static int[] add(int[] array, int element) {
        int length = array == null ? 0 : array.length;
        int[] result = new int[length + 1];
        if (array != null) {
            System.arraycopy(array, 0, result, 0, length);
        }
        result[length] = element;
        return result;
    }

    /**
     * The two arrays one after the other, in a new array.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] concat(T[] a, T[] b) {
        if (a == null) {
            return b == null ? null : b.clone();
        }
        if (b == null) {
            return a.clone();
        }
        T[] result = (T[]) Array.newInstance(a.getClass().getComponentType(), a.length + b.length);
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static int[] toPrimitive(Integer[] array) {
        if (array == null) {
            return null;
        }
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static <T> List<T> toList(T[] array) {
        return array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    }

    /**
     * {start, start+1, ..., start+count-1}.
     */
    public static int[] createIncreaseValues(int start, int count) {
        int[] result = new int[Math.max(0, count)];
        for (int i = 0; i < result.length; i++) {
            result[i] = start + i;
        }
        return result;
    }

    /**
     * {start, start-1, ..., start-count+1}.
     */
    public static int[] createDecreaseValues(int start, int count) {
        int[] result = new int[Math.max(0, count)];
        for (int i = 0; i < result.length; i++) {
            result[i] = start - i;
        }
        return result;
    }
}
