/*
 * Holds the new name and value type and builds a fresh field from them on each visit.
 */
package com.solberix.impl.criterion.field;

import com.solberix.api.criterion.field.Field;
import com.solberix.constant.Type;

/**
 * Makes a copy of a field under another name and value type, keeping what else the field kind
 * carries (a database field keeps its JDBC type).
 */
public class UpdateFieldVisitor {

    private final String name;
    private final Type type;

    public UpdateFieldVisitor(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Java picks the overload by static type, so any field seen as a plain Field, a DatabaseField
     * included, comes back as a SimpleField.
     */
    public Field visit(Field field) {
        return new SimpleField(name, type);
    }

    public Field visit(DatabaseField field) {
        return new DatabaseField(name, field.getSqlType(), type);
    }
}
