/*
 * Groups of a dimension can be ordered by their values, by a summary, or with a string comparator;
 * targetSort takes a summary index and no dimension.
 */
package com.solberix.api.model;

import java.util.Comparator;

/**
 * A tree whose groups can be reordered in place.
 */
public interface SortableTree {

    void dimensionSort(int dimensionIndex, boolean isAsc);

    /**
     * Orders the groups of a dimension by a summary value.
     */
    void dimensionSort(int dimensionIndex, int targetIndex, boolean isAsc);

    void dimensionSort(int dimensionIndex, boolean isAsc, Comparator<String> comparator);

    void targetSort(int targetIndex, boolean isAsc);
}
