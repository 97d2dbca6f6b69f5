/*
 * Stores floats in a primitive array whose first size slots are in use. add doubles the array when
 * it is full, and get and set check indexes against size rather than capacity. equals, hashCode
 * and toString look only at those size values.
 */
package com.solberix.base.list;

import java.util.Arrays;

/**
 * 可增长的float数组, 避免装箱
 */
public class FloatList {

    private static final int DEFAULT_CAPACITY = 16;

    private float[] array;
    private int size;

    public FloatList() {
        this(DEFAULT_CAPACITY);
    }

    public FloatList(int capacity) {
        // The array gets at least one slot because growth doubles its length: a capacity of 0
        // becomes 1, then 2, 4, 8.
        array = new float[Math.max(capacity, 1)];
    }

    public void add(float value) {
        if (size == array.length) {
            array = Arrays.copyOf(array, array.length << 1);
        }
        array[size++] = value;
    }

    public float get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        return array[index];
    }

    public void set(int index, float value) {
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

    public boolean contains(float value) {
        for (int i = 0; i < size; i++) {
            // Uses ==, so contains(Float.NaN) is always false and 0.0f matches -0.0f, whereas
            // equals, through Arrays.equals, treats NaN as equal to NaN and 0.0f as different from
            // -0.0f.
            if (array[i] == value) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        // Only the count is reset; the array keeps its length and its old values.
        size = 0;
    }

    /**
     * The backing array; it may be longer than size().
     */
    public float[] getArray() {
        return array;
    }

    /**
     * A copy holding exactly size() values.
     */
    public float[] toArray() {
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
        FloatList that = (FloatList) o;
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
