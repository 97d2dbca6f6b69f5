/*
 * Sort columns seen as a dimension container, where each column also reports its own direction.
 */
package com.solberix.booster.map;

import com.solberix.booster.context.DimensionContainer;

/**
 * The sort columns of a detail query, each with its direction.
 */
public interface DimensionSort extends DimensionContainer {

    boolean isAsc(int index);
}
