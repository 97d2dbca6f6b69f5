/*
 * A static guard that reads the cell limit from the system settings on every call, so a changed
 * setting applies from the next check.
 */
package com.solberix.common.api.datasource.export;

import com.solberix.common.exception.execute.FineExcelOutOfMaxCellException;
import com.solberix.config.SystemConfigManager;

/**
 * The limit of cells an Excel export may hold.
 */
public class ExcelRestriction {

    private ExcelRestriction() {
    }

    /**
     * Throws when the cells are more than the limit set in the system settings; a limit of zero or
     * less means no limit.
     */
    public static void checkCell(long cellSize) throws FineExcelOutOfMaxCellException {
        long limit = SystemConfigManager.getSystemConfig().getExportExcelDataLimitCell();
        // Example: with a limit of 1000, 1000 cells pass and 1001 cells throw.
        if (limit > 0 && cellSize > limit) {
            throw new FineExcelOutOfMaxCellException("export has {} cells, more than the limit {}", cellSize, limit);
        }
    }
}
