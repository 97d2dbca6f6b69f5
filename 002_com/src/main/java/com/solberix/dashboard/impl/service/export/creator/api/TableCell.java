package com.solberix.dashboard.impl.service.export.creator.api;

import com.fr.third.v2.org.apache.poi.ss.usermodel.Cell;

/**
 * 导出表格中的一个单元格
 */
public interface TableCell {

    /**
     * @return the workbook cell to write the value and style to
     */
    Cell getCell();
}
