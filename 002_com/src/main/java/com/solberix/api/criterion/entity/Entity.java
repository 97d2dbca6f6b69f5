/*
 * Adds an alias and a driver kind to Table, and from these derives a per-field type lookup and the
 * table name.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;

/**
 * A source table of a query, known by its alias and the kind of driver that reads it.
 */
public interface Entity extends Table {

    String getAlias();

    DriverType getEntityType();

    /**
     * Type of the named field; null when the entity has no such field.
     */
    default Type getType(String fieldName) {
        // Goes through getField, so the first field with that name decides the type, and an
        // unknown name gives null instead of throwing.
        Field field = getField(fieldName);
        return field == null ? null : field.getType();
    }

    /**
     * Replaces Table's null default, so every entity is referred to by its alias.
     */
    @Override
    default String getTableName() {
        return getAlias();
    }
}
