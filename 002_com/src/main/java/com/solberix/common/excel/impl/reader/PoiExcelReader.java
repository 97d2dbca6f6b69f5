/*
 * Reads xls and xlsx workbooks through POI's common interfaces into one result sheet per wanted
 * sheet. readSheets opens the workbook and rejects it when all sheets are wanted but there are
 * more than the sheet limit. It then reads each wanted sheet in index order. readSheet takes the
 * sheet's first row as the header and shifts merged regions so the header is row 0. It passes each
 * non-blank data row to addRow, whose counter carries over between sheets for an all-rows limit.
 */
package com.solberix.common.excel.impl.reader;

import com.solberix.common.excel.api.reader.ExcelReadItem;
import com.solberix.common.excel.api.reader.context.ExcelReadContext;
import com.solberix.common.excel.api.reader.context.ExcelReadSheetContext;
import com.solberix.common.excel.api.reader.exception.ExcelFileTypeException;
import com.solberix.common.excel.api.reader.exception.ExcelReaderException;
import com.solberix.common.excel.api.reader.exception.ExcelReaderSheetOutOfLimitException;
import com.solberix.common.excel.api.reader.result.DefaultExcelReadResult;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Cell;
import com.fr.third.v2.org.apache.poi.ss.usermodel.CellType;
import com.fr.third.v2.org.apache.poi.ss.usermodel.DataFormatter;
import com.fr.third.v2.org.apache.poi.ss.usermodel.DateUtil;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Row;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Sheet;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Workbook;
import com.fr.third.v2.org.apache.poi.ss.usermodel.WorkbookFactory;
import com.fr.third.v2.org.apache.poi.ss.util.CellRangeAddress;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads xls and xlsx workbooks. Numbers come out as Double, date-formatted cells as Date,
 * booleans and text as String, blank and error cells as null; formulas give their cached value.
 */
public class PoiExcelReader extends AbstractExcelReader {

    public PoiExcelReader(ExcelReadItem readItem, ExcelReadContext context) {
        super(readItem, context);
    }

    @Override
    protected void readSheets(InputStream in, DefaultExcelReadResult result) throws ExcelReaderException, IOException {
        Workbook workbook;
        try {
            // An IOException is rethrown as is, so read wraps it as a read failure. Any other
            // failure to open means the bytes are not a workbook and becomes a file type
            // exception.
            workbook = WorkbookFactory.create(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new ExcelFileTypeException("file " + readItem.getFileName() + " is not an excel workbook", e);
        }
        try {
            ExcelReadSheetContext sheetContext = context.getSheetContext();
            int sheetCount = workbook.getNumberOfSheets();
            // The sheet-count check applies only when all sheets are requested; a selection of
            // sheets is not compared with the limit.
            if (null != sheetContext && sheetContext.isAllSheet() && sheetCount > sheetContext.getSheetLimit()) {
                throw new ExcelReaderSheetOutOfLimitException(sheetCount, sheetContext.getSheetLimit());
            }
            // One formatter serves the header cells of every sheet and gives each header as the
            // text the cell displays.
            DataFormatter formatter = new DataFormatter();
            for (int i = 0; i < sheetCount; i++) {
                if (!ExcelReadSheetContext.needRead(i, sheetContext)) {
                    continue;
                }
                // Sheet info keeps the workbook index i, so skipped sheets leave gaps in the
                // indexes of the result.
                result.addSheet(readSheet(i, workbook.getSheetAt(i), formatter));
            }
        } finally {
            workbook.close();
        }
    }

    private ExcelReadResult.Sheet readSheet(int index, Sheet sheet, DataFormatter formatter) {
        ExcelReadResult.SheetInfo info = new ExcelReadResult.SheetInfo(index, sheet.getSheetName());
        List<ExcelReadResult.MergeInfo> merges = new ArrayList<>();
        // An empty sheet can report a negative first row; clamping to 0 keeps getRow and the merge
        // offsets valid.
        int headerRowNum = Math.max(sheet.getFirstRowNum(), 0);
        for (CellRangeAddress region : sheet.getMergedRegions()) {
            // Example: with the header on row 3, a merge over rows 3 to 4 is stored as 0 to 1,
            // which checkExcelMerge then refuses because it touches the header.
            merges.add(new ExcelReadResult.MergeInfo(region.getFirstRow() - headerRowNum, region.getLastRow() - headerRowNum,
                    region.getFirstColumn(), region.getLastColumn()));
        }
        Row header = sheet.getRow(headerRowNum);
        if (null == header) {
            // Merges are still reported for a sheet that has no header row.
            return new DefaultExcelReadResult.DefaultSheet(info, new String[0], new ArrayList<>(), merges);
        }
        // getLastCellNum is one past the last cell index, so header cells in columns 0 to 2 give 3
        // columns, and a header with no cells gives 0.
        int columnCount = Math.max(header.getLastCellNum(), 0);
        String[] columnNames = new String[columnCount];
        for (int c = 0; c < columnCount; c++) {
            Cell cell = header.getCell(c);
            columnNames[c] = null == cell ? "" : formatter.formatCellValue(cell);
        }
        List<Object[]> rows = new ArrayList<>();
        // Cells right of the header width are ignored, missing rows are skipped, and blank rows do
        // not count toward the limit.
        for (int r = headerRowNum + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (null == row) {
                continue;
            }
            Object[] values = new Object[columnCount];
            for (int c = 0; c < columnCount; c++) {
                values[c] = cellValue(row.getCell(c));
            }
            if (isBlank(values)) {
                continue;
            }
            // Under a per-sheet limit the break ends only this sheet. Under an all-rows limit
            // every later sheet gets 0 remaining, so it keeps its header but no rows.
            if (!addRow(rows, values)) {
                break;
            }
        }
        return new DefaultExcelReadResult.DefaultSheet(info, columnNames, rows, merges);
    }

    private static Object cellValue(Cell cell) {
        if (null == cell) {
            return null;
        }
        CellType type = cell.getCellType();
        if (type == CellType.FORMULA) {
            // A formula cell is read by the type of its cached result, so no formula is evaluated
            // here.
            type = cell.getCachedFormulaResultType();
        }
        switch (type) {
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    Date date = cell.getDateCellValue();
                    // A new Date with the same time is returned, so the result never shares the
                    // Date object the cell returned.
                    return null == date ? null : new Date(date.getTime());
                }
                return cell.getNumericCellValue();
            case STRING:
                return cell.getStringCellValue();
            case BOOLEAN:
                // Booleans become the text "true" or "false".
                return String.valueOf(cell.getBooleanCellValue());
            // Blank, error and any other cell types read as null.
            default:
                return null;
        }
    }
}
