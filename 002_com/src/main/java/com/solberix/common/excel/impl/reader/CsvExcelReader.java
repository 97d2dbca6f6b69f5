/*
 * Parses CSV into the same single-sheet result shape the workbook reader produces. readSheets
 * pulls records one at a time from nextRecord and takes the first record as the header. It
 * converts the remaining records with toValue into rows as wide as the header, and it stops early
 * once addRow reports that the limit is reached. The sheet is named after the file name minus its
 * last extension.
 */
package com.solberix.common.excel.impl.reader;

import com.solberix.common.excel.api.reader.ExcelReadItem;
import com.solberix.common.excel.api.reader.context.ExcelReadContext;
import com.solberix.common.excel.api.reader.context.ExcelReadSheetContext;
import com.solberix.common.excel.api.reader.exception.ExcelReaderException;
import com.solberix.common.excel.api.reader.result.DefaultExcelReadResult;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a UTF-8 comma-separated file as a single sheet (index 0, named after the file). Quoted
 * values may hold commas, doubled quotes and line breaks. Values that parse as numbers become
 * Double, the rest stay String; empty values are null.
 */
public class CsvExcelReader extends AbstractExcelReader {

    public CsvExcelReader(ExcelReadItem readItem, ExcelReadContext context) {
        super(readItem, context);
    }

    @Override
    protected void readSheets(InputStream in, DefaultExcelReadResult result) throws ExcelReaderException, IOException {
        // When the sheet context does not want sheet 0, nothing is added and the result has no
        // sheets.
        if (!ExcelReadSheetContext.needRead(0, context.getSheetContext())) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String[] columnNames = null;
        List<Object[]> rows = new ArrayList<>();
        List<String> record;
        boolean first = true;
        while (null != (record = nextRecord(reader))) {
            // A UTF-8 byte order mark survives decoding as U+FEFF at the start of the first value;
            // stripping it keeps the mark out of the first column name.
            if (first && !record.isEmpty() && record.get(0).startsWith("\uFEFF")) {
                record.set(0, record.get(0).substring(1));
            }
            first = false;
            if (null == columnNames) {
                columnNames = record.toArray(new String[0]);
                continue;
            }
            // Each row takes the header's width, so a shorter record leaves trailing nulls and
            // values beyond the header are dropped.
            Object[] values = new Object[columnNames.length];
            for (int i = 0; i < values.length && i < record.size(); i++) {
                values[i] = toValue(record.get(i));
            }
            if (isBlank(values)) {
                continue;
            }
            if (!addRow(rows, values)) {
                break;
            }
        }
        String name = readItem.getFileName();
        // The test is > 0, so a name whose only dot is its first character, like ".csv", keeps its
        // full text, while "a.b.csv" becomes "a.b". An empty input leaves columnNames null.
        if (null != name && name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        result.addSheet(new DefaultExcelReadResult.DefaultSheet(new ExcelReadResult.SheetInfo(0, name),
                columnNames, rows, new ArrayList<>()));
    }

    private static Object toValue(String text) {
        if (null == text || text.isEmpty()) {
            return null;
        }
        String trimmed = text.trim();
        // Only text ending in a digit is tried, so plain words skip the exception. " 42 " gives
        // 42.0 and "1e3" gives 1000.0.
        if (!trimmed.isEmpty() && (Character.isDigit(trimmed.charAt(trimmed.length() - 1)))) {
            try {
                return Double.valueOf(trimmed);
            } catch (NumberFormatException ignore) {
                // not a number
            }
        }
        // Non-numeric text is returned untrimmed; whitespace-only text stays a string, which
        // isBlank still counts as empty.
        return text;
    }

    /**
     * The next record, or null at end of input.
     */
    static List<String> nextRecord(BufferedReader reader) throws IOException {
        String line = reader.readLine();
        if (null == line) {
            return null;
        }
        List<String> values = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        // Each pass scans one physical line. While a quote is still open at the end of the line,
        // the next line is joined with a newline and scanned, until the quote closes.
        while (true) {
            for (int i = 0; i < line.length(); i++) {
                char ch = line.charAt(i);
                if (quoted) {
                    if (ch == '"') {
                        // Inside quotes a doubled quote is an escaped quote: "a""b" yields a"b.
                        if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
                            current.append('"');
                            i++;
                        } else {
                            quoted = false;
                        }
                    } else {
                        current.append(ch);
                    }
                } else if (ch == '"') {
                    // Outside quotes a quote only opens a quoted section, so a quote in the middle
                    // of a value is dropped rather than kept.
                    quoted = true;
                } else if (ch == ',') {
                    values.add(current.toString());
                    current.setLength(0);
                } else {
                    current.append(ch);
                }
            }
            if (!quoted) {
                break;
            }
            String next = reader.readLine();
            if (null == next) {
                // End of input inside an open quote ends the record with whatever was collected.
                break;
            }
            current.append('\n');
            line = next;
        }
        // The last value is always added, even when empty: "a," gives two values, and an empty
        // line gives one empty value, which later reads as a blank row.
        values.add(current.toString());
        return values;
    }
}
