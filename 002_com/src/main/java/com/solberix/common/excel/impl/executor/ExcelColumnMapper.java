/*
 * Built once per sheet: the constructor turns the header names into a table from field position to
 * column index, and map then rebuilds each row in field order, converting each value to its
 * field's type.
 */
package com.solberix.common.excel.impl.executor;

import com.solberix.common.excel.api.datamodel.ExcelField;
import com.solberix.common.excel.impl.utils.ExcelFieldsHelper;
import com.solberix.common.excel.impl.utils.ExcelUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lines a sheet's columns up with a fixed field list. A sheet column matches a field when its
 * treated header name (trimmed, made unique) equals the field name; fields without a matching
 * column get null values, and columns without a field are dropped.
 */
final class ExcelColumnMapper {
    private final List<ExcelField> fields;
    private final int[] columnIndexes;

    ExcelColumnMapper(List<ExcelField> fields, String[] columnNames) {
        this.fields = fields;
        // Header names are trimmed and made unique before matching, so a padded header can still
        // match its field name.
        String[] treated = ExcelFieldsHelper.getTreatedFieldNames(ExcelFieldsHelper.getColumnNamesWithTrim(columnNames));
        Map<String, Integer> indexByName = new HashMap<>();
        for (int i = 0; i < treated.length; i++) {
            indexByName.put(treated[i], i);
        }
        columnIndexes = new int[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            ExcelField field = fields.get(i);
            Integer index = null == field ? null : indexByName.get(field.getFieldName());
            // -1 marks a field that has no matching column, or a null field.
            columnIndexes[i] = null == index ? -1 : index;
        }
    }

    /**
     * The row's values in field order, converted to each field's type.
     */
    Object[] map(Object[] row) {
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            int index = columnIndexes[i];
            // Covers null and short rows: for a field mapped to column 5 and a row of length 3,
            // the value stays null instead of throwing.
            if (index >= 0 && null != row && index < row.length && null != fields.get(i)) {
                // Only matched values pass through convertValue; unmatched slots stay null and are
                // never converted.
                values[i] = ExcelUtils.convertValue(row[index], fields.get(i).getFieldType());
            }
        }
        return values;
    }
}
