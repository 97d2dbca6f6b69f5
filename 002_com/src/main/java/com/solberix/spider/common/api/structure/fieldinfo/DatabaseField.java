/*
 * Decorator that pairs a business-model field with the type of its source column. Every Field
 * method except getSqlType is passed to the wrapped field, and getSqlType returns the column type
 * given at construction, so the model type and the column type can differ. A DatabaseField never
 * equals a bare DefaultField, because each side's equals checks for its own class.
 */
package com.solberix.spider.common.api.structure.fieldinfo;

import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

/**
 * A field read from a database column: the field as the business model sees it plus the type of
 * the column in the database.
 */
public class DatabaseField implements Field {
    private final Field field;
    private final Type sqlType;

    public DatabaseField(Field field, Type sqlType) {
        this.field = field;
        this.sqlType = sqlType;
    }

    /**
     * Builds the wrapped field with DefaultField.create, so its id comes from the entry id and the
     * name, it is usable, and its group type is 0. fieldType becomes getType and sqlType becomes
     * getSqlType.
     */
    public static DatabaseField create(String entryId, String name, Type sqlType, Type fieldType) {
        return new DatabaseField(DefaultField.create(entryId, name, fieldType), sqlType);
    }

    @Override
    public String getID() {
        return field.getID();
    }

    @Override
    public String getName() {
        return field.getName();
    }

    @Override
    public Type getType() {
        return field.getType();
    }

    @Override
    public Type getSqlType() {
        return sqlType;
    }

    @Override
    public Boolean isUsable() {
        return field.isUsable();
    }

    @Override
    public int getFieldGroupType() {
        return field.getFieldGroupType();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseField
                && AssistUtils.equals(field, ((DatabaseField) o).field)
                && AssistUtils.equals(sqlType, ((DatabaseField) o).sqlType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(field, sqlType);
    }
}
