/*
 * Holds the inputs of a detail query: output dimensions, sort, row filter and row cap. All four
 * fields are final and set once in the constructor, and the DetailContext getters read them back.
 */
package com.solberix.booster.map;

import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.context.DimensionContainer;

/**
 * The inputs as the builder collected them; the container and sort may be null.
 */
public class DetailContextImpl implements DetailContext {
    private final DimensionContainer dimensionContainer;
    private final DimensionSort dimensionSort;
    private final GroupValueIndex filterGVI;
    /**
     * The row cap. NodeCollectRowAction starts its countdown from it and takes nothing when it is
     * 0 or less.
     */
    private final int limit;

    public DetailContextImpl(DimensionContainer dimensionContainer, DimensionSort dimensionSort, GroupValueIndex filterGVI, int limit) {
        this.dimensionContainer = dimensionContainer;
        this.dimensionSort = dimensionSort;
        this.filterGVI = filterGVI;
        this.limit = limit;
    }

    @Override
    public DimensionContainer getDimensionContainer() {
        return dimensionContainer;
    }

    @Override
    public DimensionSort getDimensionSort() {
        return dimensionSort;
    }

    @Override
    public GroupValueIndex getFilterGVI() {
        return filterGVI;
    }

    @Override
    public int limit() {
        return limit;
    }
}
