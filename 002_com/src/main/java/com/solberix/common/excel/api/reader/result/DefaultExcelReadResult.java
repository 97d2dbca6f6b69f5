/*
 * In-memory ExcelReadResult built by adding sheets one at a time. It hands out a read-only view of
 * its sheet list, and its nested DefaultSheet holds one sheet's header, rows and merged regions,
 * with nulls replaced by empty values.
 */
package com.solberix.common.excel.api.reader.result;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List-backed read result. addSheet returns this so sheets can be chained.
 */
public class DefaultExcelReadResult implements ExcelReadResult {
    private static final long serialVersionUID = 1L;
    private final List<Sheet> sheets = new ArrayList<>();

    public DefaultExcelReadResult addSheet(Sheet sheet) {
        // A null sheet is skipped without error, so the result never holds null entries.
        if (null != sheet) {
            sheets.add(sheet);
        }
        return this;
    }

    @Override
    public List<Sheet> getSheets() {
        // Callers cannot add or remove sheets through this view, but it does reflect sheets added
        // later through addSheet.
        return Collections.unmodifiableList(sheets);
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the sheet lists are equal. DefaultSheet does not override equals, so two
        // results built from DefaultSheets are equal only when they hold the very same sheet
        // objects in the same order.
        return o instanceof DefaultExcelReadResult && AssistUtils.equals(sheets, ((DefaultExcelReadResult) o).sheets);
    }

    @Override
    public int hashCode() {
        return sheets.hashCode();
    }

    /**
     * A sheet held in memory. The row list is the one given, not a copy.
     */
    public static class DefaultSheet implements Sheet {
        private static final long serialVersionUID = 1L;
        private final SheetInfo sheetInfo;
        private final String[] columnNames;
        private final List<Object[]> data;
        private final List<MergeInfo> mergeInfos;

        public DefaultSheet(SheetInfo sheetInfo, String[] columnNames, List<Object[]> data, List<MergeInfo> mergeInfos) {
            this.sheetInfo = sheetInfo;
            // A missing header becomes an empty array and missing rows or merges become empty
            // mutable lists, so no getter except getSheetInfo returns null.
            this.columnNames = null == columnNames ? new String[0] : columnNames;
            this.data = null == data ? new ArrayList<>() : data;
            this.mergeInfos = null == mergeInfos ? new ArrayList<>() : mergeInfos;
        }

        @Override
        public SheetInfo getSheetInfo() {
            return sheetInfo;
        }

        @Override
        public String[] getColumnNames() {
            return columnNames;
        }

        @Override
        public List<Object[]> getData() {
            return data;
        }

        @Override
        public List<MergeInfo> getMergeInfos() {
            return mergeInfos;
        }

        @Override
        public String toString() {
            // Prints only the row count, never the row values, for example Sheet{SheetInfo{0,
            // Sheet1}, rows=250}.
            return "Sheet{" + sheetInfo + ", rows=" + data.size() + '}';
        }
    }
}
