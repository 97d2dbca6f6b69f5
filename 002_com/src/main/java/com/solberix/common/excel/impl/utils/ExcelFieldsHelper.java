/*
 * Stateless helpers that turn a sheet's header and rows into field definitions. The usual order is
 * to trim the header names and then make them unique and non-empty. Next, one type per column is
 * derived from the data, and createFields combines the names and types into fields.
 */
package com.solberix.common.excel.impl.utils;

import com.solberix.common.excel.api.datamodel.ExcelField;
import com.solberix.foundation.constant.BICommonConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Derives field names and types from a sheet's header row and data rows. The three arrays the
 * helpers return are lined up by column index.
 */
public final class ExcelFieldsHelper {

    /**
     * Name given to a column with an empty header, followed by its 1-based column number.
     */
    public static final String EMPTY_COLUMN_PREFIX = "Column";

    private ExcelFieldsHelper() {
    }

    /**
     * Trimmed copy; null names become empty strings.
     */
    public static String[] getColumnNamesWithTrim(String[] columnNames) {
        if (null == columnNames) {
            return new String[0];
        }
        String[] result = new String[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            // Trimming matters because getTreatedFieldNames compares names exactly, so untrimmed "
            // a" and "a" would both be kept as different names.
            result[i] = null == columnNames[i] ? "" : columnNames[i].trim();
        }
        return result;
    }

    /**
     * Unique, non-empty field names: an empty name becomes Column + its 1-based number, and a
     * name already taken gets the smallest suffix (1), (2), ... that makes it unique.
     */
    public static String[] getTreatedFieldNames(String[] columnNames) {
        if (null == columnNames) {
            return new String[0];
        }
        String[] result = new String[columnNames.length];
        Set<String> used = new HashSet<>();
        for (int i = 0; i < columnNames.length; i++) {
            String name = null == columnNames[i] ? "" : columnNames[i];
            if (name.isEmpty()) {
                // The generated name goes through the same uniqueness check, so an empty second
                // header and a real header "Column2" collide and one of them gets a suffix.
                name = EMPTY_COLUMN_PREFIX + (i + 1);
            }
            String candidate = name;
            int suffix = 1;
            // Example: ["a", "", "a", "a(1)"] becomes ["a", "Column2", "a(1)", "a(1)(1)"]; the
            // last one gets "(1)" added to its own name because "a(1)" is already taken.
            while (used.contains(candidate)) {
                candidate = name + "(" + suffix++ + ")";
            }
            used.add(candidate);
            result[i] = candidate;
        }
        return result;
    }

    /**
     * One BI column type per column: NUMBER when every non-null value is a number, DATE when
     * every non-null value is a date, STRING otherwise, and also STRING for a column with no
     * values at all.
     */
    public static int[] initFieldTypes(String[] columnNames, List<Object[]> data) {
        int columnCount = null == columnNames ? 0 : columnNames.length;
        int[] types = new int[columnCount];
        for (int c = 0; c < columnCount; c++) {
            boolean allNumber = true;
            boolean allDate = true;
            boolean any = false;
            if (null != data) {
                for (Object[] row : data) {
                    // Null rows and rows shorter than the header count as nulls for this column
                    // and are skipped.
                    Object value = null != row && c < row.length ? row[c] : null;
                    if (null == value) {
                        continue;
                    }
                    any = true;
                    allNumber &= value instanceof Number;
                    allDate &= value instanceof Date;
                    // Once both flags are false no later row can change the type, so the scan
                    // stops early.
                    if (!allNumber && !allDate) {
                        break;
                    }
                }
            }
            // Example: [1.0, null, 2.5] is NUMBER, [a Date, "x"] is STRING, and a column of only
            // nulls is STRING.
            if (any && allNumber) {
                types[c] = BICommonConstants.COLUMN.NUMBER;
            } else if (any && allDate) {
                types[c] = BICommonConstants.COLUMN.DATE;
            } else {
                types[c] = BICommonConstants.COLUMN.STRING;
            }
        }
        return types;
    }

    /**
     * One field per column, named by the treated name and typed by the column type. The original
     * column names only decide the length.
     */
    public static List<ExcelField> createFields(String[] columnNames, String[] treatedFieldNames, int[] fieldTypes) {
        List<ExcelField> fields = new ArrayList<>();
        int count = null == columnNames ? 0 : columnNames.length;
        for (int i = 0; i < count; i++) {
            // A missing treated name falls back to the raw column name and a missing type falls
            // back to STRING, so short arrays do not throw.
            String name = null != treatedFieldNames && i < treatedFieldNames.length ? treatedFieldNames[i] : columnNames[i];
            int type = null != fieldTypes && i < fieldTypes.length ? fieldTypes[i] : BICommonConstants.COLUMN.STRING;
            fields.add(ExcelField.create(name, type));
        }
        return fields;
    }
}
