/*
 * Immutable value describing one column by its name, numeric type code and reload-new flag. The
 * constructor is private, so instances come only from the two create factories. Equality and
 * hashing cover all three values, so the same name with a different type or flag counts as a
 * different field.
 */
package com.solberix.common.excel.api.datamodel;

import com.fr.stable.AssistUtils;

/**
 * A field of an Excel table: its name, its BI column type, and whether a reload found it new
 * (absent from the table's earlier fields).
 */
public class ExcelField {
    private final String fieldName;
    private final int fieldType;
    private final boolean reloadNew;

    private ExcelField(String fieldName, int fieldType, boolean reloadNew) {
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        this.reloadNew = reloadNew;
    }

    /**
     * Shorthand that always sets reloadNew to false.
     */
    public static ExcelField create(String fieldName, int fieldType) {
        return new ExcelField(fieldName, fieldType, false);
    }

    public static ExcelField create(String fieldName, int fieldType, boolean reloadNew) {
        return new ExcelField(fieldName, fieldType, reloadNew);
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public boolean isReloadNew() {
        return reloadNew;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExcelField)) {
            return false;
        }
        ExcelField that = (ExcelField) o;
        // All three values must match; two fields named alike but with different type codes are
        // not equal.
        return fieldType == that.fieldType && reloadNew == that.reloadNew && AssistUtils.equals(fieldName, that.fieldName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{fieldName, fieldType, reloadNew});
    }

    @Override
    public String toString() {
        // Example: name "age", type 2 and reloadNew true print ExcelField{age, 2, new}; when the
        // flag is false the ", new" suffix is left out.
        return "ExcelField{" + fieldName + ", " + fieldType + (reloadNew ? ", new" : "") + '}';
    }
}
