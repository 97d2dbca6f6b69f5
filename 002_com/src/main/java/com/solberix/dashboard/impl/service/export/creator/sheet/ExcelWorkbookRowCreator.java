/*
 * Adapts a streaming POI workbook to WorkbookRowCreator. Row requests and merged regions are
 * forwarded to a WriteContext built over one sheet name, with the indices passed on unchanged.
 * Each POI row is wrapped in a TableRow whose cells are POI cells.
 */
package com.solberix.dashboard.impl.service.export.creator.sheet;

import com.solberix.dashboard.excel.WriteContext;
import com.solberix.dashboard.impl.service.export.creator.api.TableCell;
import com.solberix.dashboard.impl.service.export.creator.api.TableRangeAddress;
import com.solberix.dashboard.impl.service.export.creator.api.TableRow;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Cell;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFRow;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Creates the rows in sheets of a streaming workbook, starting a new sheet ("name_1", ...) when a
 * sheet is full; a merged region that would cross two sheets is left out.
 */
public class ExcelWorkbookRowCreator implements WorkbookRowCreator {

    private final WriteContext context;

    public ExcelWorkbookRowCreator(SXSSFWorkbook workbook, String sheetName) {
        this.context = new WriteContext(workbook, sheetName);
    }

    @Override
    public TableRow createRow(int rowIndex) {
        return new ExcelTableRow(context.createRow(rowIndex));
    }

    @Override
    public TableRow getRow(int rowIndex) {
        SXSSFRow row = context.getRow(rowIndex);
        // A row the context does not have gives null, never an empty wrapper.
        return row == null ? null : new ExcelTableRow(row);
    }

    @Override
    public TableRangeAddress createMergedRegion(int firstRow, int lastRow, int firstCol, int lastCol) {
        // Only builds the value. Nothing is merged until it is passed to addMergedRegion.
        return new TableRangeAddress(firstRow, lastRow, firstCol, lastCol);
    }

    @Override
    public void addMergedRegion(TableRangeAddress address) {
        // Example: (3, 3, 1, 1) is one cell and is dropped, while (3, 3, 1, 2) is merged.
        if (address.getFirstRowIndex() == address.getLastRowIndex() && address.getFirstColIndex() == address.getLastColIndex()) {
            // A single cell is no region; POI refuses it.
            return;
        }
        // Converted to the WriteContext's own range type with the same four indices.
        context.addMergedRegion(new com.solberix.dashboard.excel.TableRangeAddress(address.getFirstRowIndex(),
                address.getLastRowIndex(), address.getFirstColIndex(), address.getLastColIndex()));
    }

    private static class ExcelTableRow implements TableRow {
        private final SXSSFRow row;

        ExcelTableRow(SXSSFRow row) {
            this.row = row;
        }

        @Override
        public TableCell createCell(int colIndex) {
            // An existing cell is reused, which keeps a value or style already written to it.
            // Calling twice for the same column returns the same cell.
            Cell cell = row.getCell(colIndex);
            final Cell target = cell == null ? row.createCell(colIndex) : cell;
            return new TableCell() {
                @Override
                public Cell getCell() {
                    return target;
                }
            };
        }
    }
}
