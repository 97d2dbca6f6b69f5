/*
 * Separates row and merged-region creation from the export writers, so table code can address rows
 * by a table-wide index without knowing the sheet layout.
 */
package com.solberix.dashboard.impl.service.export.creator.sheet;

import com.solberix.dashboard.impl.service.export.creator.api.TableRangeAddress;
import com.solberix.dashboard.impl.service.export.creator.api.TableRow;

/**
 * 在工作表中按行号创建行与合并区域. Row numbers count over the whole table; an implementation may
 * spread the rows over several sheets.
 */
public interface WorkbookRowCreator {

    /**
     * @return the row, created when missing
     */
    TableRow createRow(int rowIndex);

    /**
     * @return the row, or null when it was never created
     */
    TableRow getRow(int rowIndex);

    /**
     * Only builds the range. Pass it to addMergedRegion to merge the cells.
     */
    TableRangeAddress createMergedRegion(int firstRow, int lastRow, int firstCol, int lastCol);

    void addMergedRegion(TableRangeAddress address);
}
