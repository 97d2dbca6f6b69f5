/*
 * Writes cells into a streaming POI workbook. Callers pass ExcelCellBean lists, and each cell is
 * placed by its absolute row and column through a WriteContext, which splits rows across sheets.
 * The workbook is created in the constructor, using the sheet name from WriteWorkbook. appendSheet
 * swaps in a fresh WriteContext on the same workbook, so later rows and merges go to sheets under
 * the new name.
 */
package com.solberix.dashboard.excel;

import com.solberix.dashboard.excel.bean.ExcelCellBean;
import com.solberix.dashboard.excel.book.WriteWorkbook;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.third.v2.org.apache.poi.ss.usermodel.CellStyle;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFCell;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFRow;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.List;

/**
 * excel 写内容的类
 */
public class ExcelWriter {
    private WriteContext writeContext;

    private WriteWorkbook writeWorkbook;

    private SXSSFWorkbook workbook;

    public ExcelWriter(WriteWorkbook writeWorkbook) {
        this.writeWorkbook = writeWorkbook;
        init();
    }

    public SXSSFWorkbook getWorkbook() {
        return workbook;
    }

    private void init() {
        // Keeps 100 rows in memory per sheet and flushes older ones, so a flushed row can no
        // longer be reached; cells should arrive in roughly ascending row order.
        workbook = new SXSSFWorkbook(100);
        writeContext = new WriteContext(workbook, writeWorkbook.getSheetName());
    }


    public void writeRow(List<ExcelCellBean> data) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        for (ExcelCellBean cellData : data) {
            int rowIndex = cellData.getRow();
            int colIndex = cellData.getCol();
            Object value = cellData.getValue();
            CellStyle cellStyle = cellData.getCellStyle();
            // Reuses the row if the sheet still holds it, so several cells of one row may appear
            // anywhere in the list without wiping each other.
            SXSSFRow row = writeContext.createExcelRow(rowIndex);
            SXSSFCell cell = row.createCell(colIndex);
            setCell(value, cell, cellStyle);
        }
    }

    public void appendMergedRegion(List<TableRangeAddress> addressList) {
        for (TableRangeAddress address : addressList) {
            writeContext.addMergedRegion(address);
        }
    }

    /**
     * The new context starts with an empty sheet map, so its sheets are created on first write,
     * and absolute row 0 lands on the new sheet.
     */
    public void appendSheet(String sheetName) {
        writeContext = new WriteContext(workbook, sheetName);
    }

    private void setCell(Object value, SXSSFCell cell, CellStyle cellStyle) {
        setCellValue(value, cell);
        if (cellStyle != null) {
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * Null values and empty strings leave the cell blank. Double and Integer are written as
     * numbers, with Integer widened to double, and anything else as its toString text; for
     * example, a Long 5 becomes the text "5".
     */
    private void setCellValue(Object object, SXSSFCell cell) {
        if (NullUtils.isNull(object)) {
            return;
        }
        if (object instanceof Double) {
            cell.setCellValue((Double) object);
        } else if (object instanceof Integer) {
            cell.setCellValue((Integer) object);
        } else {
            String value = object.toString();
            if (StringUtils.isNotEmpty(value)) {
                cell.setCellValue(value);
            }
        }
    }


}
