/*
 * Builds a one-line log description of an entity from its class name, alias, entity type and each
 * field's name and type.
 */
package com.solberix.utils;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;

/**
 * Writes entities as text for logs: alias, kind and fields.
 */
public final class EntityPrintUtils {

    private EntityPrintUtils() {
    }

    public static String print(Entity entity) {
        if (entity == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        // The output looks like Name{alias, type, fields: [f1:T1, f2:T2]}; a null field prints as
        // null, and a null field list leaves the brackets empty.
        sb.append(entity.getClass().getSimpleName()).append('{').append(entity.getAlias())
                .append(", ").append(entity.getEntityType()).append(", fields: [");
        boolean first = true;
        // The first flag puts separators only between fields, never before the first one.
        if (entity.getFields() != null) {
            for (Field field : entity.getFields()) {
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                sb.append(field == null ? "null" : field.getName() + ":" + field.getType());
            }
        }
        return sb.append("]}").toString();
    }
}
