/*
 * Stores ints in a primitive array whose first size slots are in use. add doubles the array when
 * it is full, and get and set check indexes against size rather than capacity. equals, hashCode
 * and toString look only at those size values.
 */
package com.solberix.base.list;

import java.util.Arrays;

/**
 * 可增长的int数组, 避免装箱
 */
public class IntList {

    private static final int DEFAULT_CAPACITY = 16;

    private int[] array;
    private int size;

    public IntList() {
        this(DEFAULT_CAPACITY);
    }

    public IntList(int capacity) {
        // The array gets at least one slot because growth doubles its length: a capacity of 0
        // becomes 1, then 2, 4, 8.
        array = new int[Math.max(capacity, 1)];
    }

    /**
     * Wraps the given values; the list takes the array over without copying.
     */
    public static IntList asList(int[] values) {
        IntList list = new IntList(values.length);
        // An empty input is swapped for a one-slot array so that doubling can grow it. Otherwise
        // the caller's array is shared: set writes into it until an add grows the list. asList(new
        // int[]{4, 5}) has size 2 and length 2, so add(6) copies into length 4, and from then on
        // the caller's array is no longer shared.
        list.array = values.length == 0 ? new int[1] : values;
        list.size = values.length;
        return list;
    }

    public void add(int value) {
        if (size == array.length) {
            array = Arrays.copyOf(array, array.length << 1);
        }
        array[size++] = value;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        return array[index];
    }

    public void set(int index, int value) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        array[index] = value;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean contains(int value) {
        for (int i = 0; i < size; i++) {
            if (array[i] == value) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        size = 0;
    }

    /**
     * The backing array; it may be longer than size().
     */
    public int[] getArray() {
        return array;
    }

    /**
     * A copy holding exactly size() values.
     */
    public int[] toArray() {
        return Arrays.copyOf(array, size);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IntList that = (IntList) o;
        // Sizes are compared first, so lists of different lengths are not copied; the getClass
        // check means an instance of a subclass never equals an IntList.
        return size == that.size && Arrays.equals(toArray(), that.toArray());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toArray());
    }

    @Override
    public String toString() {
        return Arrays.toString(toArray());
    }
}
