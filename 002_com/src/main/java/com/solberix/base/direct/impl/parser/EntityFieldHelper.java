/*
 * Resolves a field id to one of the table's entity fields in two steps: the table maps the id to a
 * field name, then the entity returns the field with that name.
 */
package com.solberix.base.direct.impl.parser;

import com.solberix.api.criterion.field.Field;
import com.solberix.base.api.WidgetTable;
import com.solberix.exception.NoFieldFoundException;

import java.util.Map;

public class EntityFieldHelper {
    private WidgetTable table;

    public EntityFieldHelper(WidgetTable table) {
        this.table = table;
    }

    public Field getFieldFromEntity(String fieldId) {
        Map<String, String> fieldIdToFieldName = table.getFieldIdToFieldName();
        // An id missing from the map raises NoFieldFoundException carrying the id, rather than
        // returning null.
        if (fieldIdToFieldName.containsKey(fieldId)) {
            String fieldName = fieldIdToFieldName.get(fieldId);
            return table.getEntity().getField(fieldName);
        } else {
            throw new NoFieldFoundException(fieldId);
        }
    }

    public WidgetTable getTable() {
        return table;
    }
}
