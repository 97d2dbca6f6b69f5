package com.solberix.dashboard.impl.service.export.creator.api;

/**
 * 导出表格中的一行
 */
public interface TableRow {

    /**
     * @return the cell at the column, created when missing
     */
    TableCell createCell(int colIndex);
}
