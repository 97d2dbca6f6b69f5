/*
 * The hash is computed once from the values, so the array must not change after construction;
 * equals compares hashes first, then the arrays element by element, nulls included.
 */
package com.solberix.spider.algorithm.function;

import java.util.Arrays;

/**
 * The group values of a row, one per group column; equal when all values are equal.
 */
public class ObjectGroupKey {
    private final Object[] values;
    private final int hash;

    public ObjectGroupKey(Object[] values) {
        this.values = values;
        this.hash = Arrays.hashCode(values);
    }

    public Object get(int index) {
        return values[index];
    }

    public int size() {
        return values.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectGroupKey && hash == ((ObjectGroupKey) o).hash
                && Arrays.equals(values, ((ObjectGroupKey) o).values);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
