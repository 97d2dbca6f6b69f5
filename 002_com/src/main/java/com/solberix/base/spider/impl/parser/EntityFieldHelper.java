/*
 * Resolves a widget field id to a field of the table's entity. The id is first mapped to a field
 * name through the table's id-to-name map, and that name is then looked up on the entity.
 */
package com.solberix.base.spider.impl.parser;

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
        if (fieldIdToFieldName.containsKey(fieldId)) {
            String fieldName = fieldIdToFieldName.get(fieldId);
            return table.getEntity().getField(fieldName);
        }
        // An id that is absent from the map is rejected with NoFieldFoundException instead of
        // being returned as null.
        throw new NoFieldFoundException(fieldId);
    }

    public WidgetTable getTable() {
        return table;
    }
}
