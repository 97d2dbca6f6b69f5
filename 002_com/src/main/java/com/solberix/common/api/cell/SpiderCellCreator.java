/*
 * Keeps one process-wide CellProvider behind static accessors, starting from an EmptyCellProvider.
 */
package com.solberix.common.api.cell;

import com.solberix.common.api.cell.context.CellProvider;
import com.solberix.common.api.cell.empty.EmptyCellProvider;

/**
 * Holds the cells of the extract engine. It starts with an empty provider, and clear() puts a new
 * empty one back.
 */
public class SpiderCellCreator {

    /**
     * Volatile, so a swap is seen by all threads. getCellProvider returns null only after
     * setCellProvider(null).
     */
    private static volatile CellProvider cellProvider = new EmptyCellProvider();

    private SpiderCellCreator() {
    }

    public static void clear() {
        // Each clear builds a new empty provider instead of sharing one.
        setCellProvider(new EmptyCellProvider());
    }

    public static CellProvider getCellProvider() {
        return cellProvider;
    }

    public static void setCellProvider(CellProvider cellProvider) {
        SpiderCellCreator.cellProvider = cellProvider;
    }
}
