/*
 * Common contract for every row source in the query model: a field list plus lookups derived from
 * it. Because it is Serializable and Immutable, implementations must hold only serializable state
 * that does not change after construction.
 */
package com.solberix.api.criterion;

import com.solberix.api.criterion.field.Field;

import java.io.Serializable;
import java.util.List;

/**
 * Anything rows can be read from: a source entity, a join of entities or a query itself. Spark ships it
 * inside its tasks.
 */
public interface Table extends Immutable, Serializable {

    List<Field> getFields();

    /**
     * Looks the field up by name among {@link #getFields()}; null when there is none.
     */
    default Field getField(String fieldName) {
        // Linear scan in list order, so the first field of a duplicated name wins; null entries
        // and unnamed fields are skipped, and a null fieldName never matches because equals is
        // called on the field's own name.
        List<Field> fields = getFields();
        if (fields == null) {
            return null;
        }
        for (Field field : fields) {
            if (field != null && field.getName() != null && field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Name the table is referred to by; null when it has none of its own.
     */
    default String getTableName() {
        return null;
    }
}
