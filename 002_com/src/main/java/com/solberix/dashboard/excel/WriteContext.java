/*
 * Maps absolute row numbers onto a series of sheets in one streaming workbook, starting a new
 * sheet every sheetMaxRow rows (1048576, the xlsx per-sheet limit). Sheets are created lazily and
 * cached by index: the first is named sheetName and later ones sheetName_N. Row creation, row
 * lookup and merged regions all go through this mapping, so callers use absolute row numbers
 * throughout.
 */
package com.solberix.dashboard.excel;

import com.fr.third.v2.org.apache.poi.ss.util.CellRangeAddress;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFRow;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFSheet;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.HashMap;
import java.util.Map;

public class WriteContext {
    private SXSSFWorkbook workbook;
    private String sheetName;
    /**
     * Sheet index to sheet, filled only by getExcelSheet.
     */
    Map<Integer, SXSSFSheet> sheetMap;

    // 单个 sheet 的最大行数，超出后写到新的 sheet
    private int sheetMaxRow = 1048576;

    public WriteContext(SXSSFWorkbook workBook, String sheetName) {
        this.workbook = workBook;
        this.sheetName = sheetName;
        init();
    }

    private void init() {
        sheetMap = new HashMap<>();
    }


    /**
     * Example: with sheetName "Data", row 1048576 maps to index 1 and creates sheet "Data_1" on
     * first use.
     */
    public SXSSFSheet getExcelSheet(int rowIndex) {
        int sheetIndex = getSheetIndex(rowIndex);
        if (!sheetMap.containsKey(sheetIndex)) {
            SXSSFSheet sheet;
            if (sheetIndex == 0) {
                sheet = workbook.createSheet(sheetName);
            } else {
                sheet = workbook.createSheet(sheetName + "_" + sheetIndex);
            }
            sheetMap.put(sheetIndex, sheet);
        }
        return sheetMap.get(sheetIndex);
    }

    /**
     * Integer division: rows 0 to 1048575 go to sheet 0, and rows 1048576 to 2097151 go to sheet
     * 1.
     */
    public int getSheetIndex(int rowIndex) {
        return rowIndex / sheetMaxRow;
    }

    /**
     * Row within its sheet; for example, 1048580 becomes row 4 on sheet 1.
     */
    public int getRealRowIndex(int rowIndex) {
        return rowIndex % sheetMaxRow;
    }

    /**
     * Returns the existing row when present, so repeated writes to one row keep its earlier cells.
     */
    public SXSSFRow createExcelRow(int rowNum) {
        final SXSSFSheet sheet = getExcelSheet(rowNum);
        int realRowIndex = getRealRowIndex(rowNum);
        SXSSFRow row = sheet.getRow(realRowIndex);
        if (row != null) {
            return row;
        }
        return sheet.createRow(realRowIndex);
    }

    /**
     * Merges within one sheet are shifted to sheet-local rows, while columns pass through
     * unchanged; for example, rows 1048578 to 1048580 become 2 to 4 on sheet 1. The result is 0 in
     * every case.
     */
    public int addMergedRegion(CellRangeAddress region) {
        final int firstRow = region.getFirstRow();
        final int lastRow = region.getLastRow();
        final int firstSheetIndex = getSheetIndex(firstRow);
        final int lastSheetIndex = getSheetIndex(lastRow);
        // 跨 sheet 的合并区域不做处理
        if (firstSheetIndex == lastSheetIndex) {
            SXSSFSheet sheet = getExcelSheet(firstRow);
            final CellRangeAddress rangeAddress = new CellRangeAddress(
                    getRealRowIndex(firstRow),
                    getRealRowIndex(lastRow),
                    region.getFirstColumn(),
                    region.getLastColumn()
            );
            sheet.addMergedRegion(rangeAddress);
        }

        return 0;
    }

    public SXSSFRow createRow(int rowNum) {
        return createExcelRow(rowNum);
    }

    /**
     * Builds a CellRangeAddress from absolute rows and delegates, so the sheet split is applied
     * only in the overload above.
     */
    public void addMergedRegion(TableRangeAddress region) {
        CellRangeAddress address = new CellRangeAddress(region.getFirstRowIndex(),
                region.getLastRowIndex(),
                region.getFirstColIndex(),
                region.getLastColIndex());
        addMergedRegion(address);
    }

    /**
     * Only builds the address; nothing is merged until it is passed to addMergedRegion.
     */
    public TableRangeAddress createMergedRegion(int firstRow, int lastRow, int firstCol, int lastCol) {
        return new TableRangeAddress(firstRow, lastRow, firstCol, lastCol);
    }

    public SXSSFRow getRow(int rowNum) {
        return getExcelRow(rowNum);
    }

    /**
     * Unlike createExcelRow, returns null for a row not yet created, though it still creates the
     * sheet if it is missing.
     */
    public SXSSFRow getExcelRow(int rowNum) {
        final SXSSFSheet sheet = getExcelSheet(rowNum);
        final int realIndex = getRealRowIndex(rowNum);
        return sheet.getRow(realIndex);
    }
}
