/*
 * Reads the field types of an entity and forms the name a field takes in an entity joined from it.
 */
package com.solberix.utils;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.constant.Type;

import java.util.List;

/**
 * Helpers for entities.
 */
public final class EntityUtils {

    private EntityUtils() {
    }

    /**
     * @return the types of the fields of the entity, in order
     */
    public static Type[] getTypes(Entity entity) {
        // The field list and every field in it must be non-null, and positions in the array follow
        // the field order.
        List<Field> fields = entity.getFields();
        Type[] types = new Type[fields.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = fields.get(i).getType();
        }
        return types;
    }

    /**
     * @return the name a field of the entity carries in an entity joined from it: "alias_field"
     */
    public static String createFieldNewName(String entityAlias, String fieldName) {
        // For example, alias t and field id give t_id; string concatenation turns a null part into
        // "null".
        return entityAlias + "_" + fieldName;
    }
}
