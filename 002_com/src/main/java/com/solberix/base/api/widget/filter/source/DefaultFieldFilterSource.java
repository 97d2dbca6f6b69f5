/*
 * Field-based filter source holding a field id and a table id, which are compared, hashed and
 * copied as a pair.
 */
package com.solberix.base.api.widget.filter.source;

import com.fr.stable.AssistUtils;

/**
 * Inherits accept from FieldFilterSource, so visitors reach it through visit(FieldFilterSource).
 */
public class DefaultFieldFilterSource implements FieldFilterSource {
    private String fieldId;
    private String tableId;

    /**
     * Field id comes first, then table id; both are Strings, so swapped arguments still compile.
     */
    public DefaultFieldFilterSource(String fieldId, String tableId) {
        this.fieldId = fieldId;
        this.tableId = tableId;
    }

    @Override
    public String getFieldId() {
        return fieldId;
    }

    @Override
    public String getTableId() {
        return tableId;
    }

    /**
     * Returns a fresh instance sharing the same immutable id Strings.
     */
    @Override
    public FilterSource clone() {
        return new DefaultFieldFilterSource(fieldId, tableId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultFieldFilterSource
                && AssistUtils.equals(fieldId, ((DefaultFieldFilterSource) o).fieldId)
                && AssistUtils.equals(tableId, ((DefaultFieldFilterSource) o).tableId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldId, tableId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
