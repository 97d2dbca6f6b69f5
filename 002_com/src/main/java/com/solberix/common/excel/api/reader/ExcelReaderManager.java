/*
 * Singleton factory that picks the reader implementation from the file name's suffix, and wraps
 * that choice in a lazy adapter when rows are to be streamed.
 */
package com.solberix.common.excel.api.reader;

import com.solberix.common.excel.api.reader.context.ExcelReadContext;
import com.solberix.common.excel.api.reader.exception.ExcelFileTypeException;
import com.solberix.common.excel.impl.reader.CsvExcelReader;
import com.solberix.common.excel.impl.reader.LazyExcelStreamReader;
import com.solberix.common.excel.impl.reader.PoiExcelReader;

import java.util.Locale;

/**
 * Picks the reader for a file from its name: .xls and .xlsx go to the workbook reader, .csv to
 * the text reader; anything else is refused with ExcelFileTypeException.
 */
public enum ExcelReaderManager {
    INSTANCE;

    public ExcelReader createReader(ExcelReadItem readItem, ExcelReadContext context) throws ExcelFileTypeException {
        // A null item or a null name falls through to an empty string, which matches no suffix, so
        // it ends in ExcelFileTypeException rather than a NullPointerException.
        String name = null == readItem ? null : readItem.getFileName();
        // Locale.ROOT keeps lower-casing independent of the server locale, so "REPORT.XLSX"
        // becomes "report.xlsx" and matches.
        String lower = null == name ? "" : name.toLowerCase(Locale.ROOT);
        // .xlsm files also go to PoiExcelReader, along with .xls and .xlsx.
        if (lower.endsWith(".xls") || lower.endsWith(".xlsx") || lower.endsWith(".xlsm")) {
            return new PoiExcelReader(readItem, context);
        }
        if (lower.endsWith(".csv")) {
            return new CsvExcelReader(readItem, context);
        }
        // The message carries the name as given, or "null" when there was none.
        throw new ExcelFileTypeException("unsupported excel file type: " + name);
    }

    /**
     * The file is only read when the returned reader is first moved to a sheet.
     */
    public ExcelStreamReader createStreamReader(ExcelReadItem readItem, ExcelReadContext context) throws ExcelFileTypeException {
        // An unsupported file type fails here, when the reader is created, not at the first
        // nextSheet.
        return new LazyExcelStreamReader(createReader(readItem, context));
    }
}
