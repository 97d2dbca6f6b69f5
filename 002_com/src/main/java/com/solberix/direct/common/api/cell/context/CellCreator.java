/*
 * Holds one process-wide CellProvider in a static field that starts as an EmptyCellProvider;
 * setCellProvider replaces it for every caller, and clear puts a new empty one back.
 */
package com.solberix.direct.common.api.cell.context;

import com.solberix.direct.common.api.cell.empty.EmptyCellProvider;

public class CellCreator {
    private static CellProvider cellProvider = new EmptyCellProvider();

    public static void clear() {
        setCellProvider(new EmptyCellProvider());
    }

    public static CellProvider getCellProvider() {
        return cellProvider;
    }

    public static void setCellProvider(CellProvider cellProvider) {
        CellCreator.cellProvider = cellProvider;
    }
}
