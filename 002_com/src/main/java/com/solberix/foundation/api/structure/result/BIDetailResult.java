/*
 * Serves a detail table as an iterator of rows, each a list of cells, so next hands out one row
 * per call; alongside it are the sizes and the paging flags.
 */
package com.solberix.foundation.api.structure.result;

import java.util.Iterator;
import java.util.List;

/**
 * The result of a detail table: its rows, one after another, and the paging state.
 */
public interface BIDetailResult extends BIResult, Iterator<List<BIDetailCell>> {

    int rowSize();

    int columnSize();

    /**
     * @return the number of rows of all pages
     */
    int totalRowSize();

    boolean hasNextPage();

    boolean hasPreviousPage();
}
