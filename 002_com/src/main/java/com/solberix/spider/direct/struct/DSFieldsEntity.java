/*
 * Serves field lookups from a fixed list passed in at construction instead of asking the database.
 * Name, alias, equality and table access still come from SimpleDSEntity.
 */
package com.solberix.spider.direct.struct;

import com.solberix.api.criterion.field.Field;
import com.solberix.spider.db.DB;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored table whose fields are given rather than read from the table.
 */
public class DSFieldsEntity extends SimpleDSEntity {
    private final List<Field> fields;

    public DSFieldsEntity(DB db, String tableName, List<Field> fields) {
        super(db, tableName);
        // A null list becomes an empty list, so getFields never returns null. A non-null list is
        // kept as given, so the caller's later changes to it show through.
        this.fields = fields == null ? new ArrayList<Field>() : fields;
    }

    @Override
    public Field getField(String fieldName) {
        for (Field field : fields) {
            // A linear scan that returns the first field whose name matches exactly. Null entries
            // are skipped, and a null fieldName matches nothing.
            if (field != null && fieldName != null && fieldName.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    @Override
    public List<Field> getFields() {
        return fields;
    }
}
