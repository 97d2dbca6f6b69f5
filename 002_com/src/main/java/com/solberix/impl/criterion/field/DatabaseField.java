/*
 * Immutable field made of a name, a column type and a value type; equality, hashing and the
 * JSON-like text use all three.
 */
package com.solberix.impl.criterion.field;

import com.solberix.api.criterion.field.Field;
import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

/**
 * A field read from a database column: besides the value type it keeps the column's own type.
 */
public class DatabaseField implements Field {

    private final String name;
    private final Type sqlType;
    private final Type type;

    public DatabaseField(String name, Type sqlType, Type type) {
        this.name = name;
        this.sqlType = sqlType;
        this.type = type;
    }

    /**
     * Takes name and value type of the given field.
     */
    public DatabaseField(Field field, Type sqlType) {
        // Copies name and value type from the given field and pairs them with the column type
        // passed in.
        this(field.getName(), sqlType, field.getType());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Type getType() {
        return type;
    }

    public Type getSqlType() {
        return sqlType;
    }

    @Override
    public Field accept(UpdateFieldVisitor visitor) {
        // Here this has the static type DatabaseField, so the visitor's DatabaseField overload
        // runs and the column type survives the update.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The column type takes part in equality, so a SimpleField with the same name and value
        // type never equals a DatabaseField.
        return o instanceof DatabaseField
                && AssistUtils.equals(name, ((DatabaseField) o).name)
                && AssistUtils.equals(sqlType, ((DatabaseField) o).sqlType)
                && AssistUtils.equals(type, ((DatabaseField) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, sqlType, type);
    }

    @Override
    public String toString() {
        return "{\"name\":\"" + name + "\",\"sqlType\":" + sqlType + ",\"type\":" + type + "}";
    }
}
