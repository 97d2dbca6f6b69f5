/*
 * Value object naming the field of a leaf filter. Equality and the hash both use the two ids, so
 * it can key maps and sets.
 */
package com.solberix.common.api.authority.filter;

import java.util.Objects;

/**
 * The field a single filter applies to: a table id and a field id.
 */
public class SingleFieldSource {

    private final String tableId;
    private final String fieldId;

    public SingleFieldSource(String tableId, String fieldId) {
        this.tableId = tableId;
        this.fieldId = fieldId;
    }

    public String getTableId() {
        return tableId;
    }

    public String getFieldId() {
        return fieldId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof SingleFieldSource)) {
            return false;
        }
        SingleFieldSource that = (SingleFieldSource) o;
        return Objects.equals(tableId, that.tableId) && Objects.equals(fieldId, that.fieldId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tableId, fieldId);
    }

    @Override
    public String toString() {
        // Example: table t1 and field f2 print as t1.f2, and a null id prints as null.
        return tableId + "." + fieldId;
    }
}
