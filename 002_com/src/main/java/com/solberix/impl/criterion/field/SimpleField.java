/*
 * Immutable field made of a name and a value type, compared and hashed on both; toString gives a
 * JSON-like text with the name quoted.
 */
package com.solberix.impl.criterion.field;

import com.solberix.api.criterion.field.Field;
import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

/**
 * A field given by name and type only.
 */
public class SimpleField implements Field {

    private final String name;
    private final Type type;

    public SimpleField(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // Only another SimpleField can be equal; a DatabaseField with the same name and value type
        // is not, because the class check fails.
        return o instanceof SimpleField
                && AssistUtils.equals(name, ((SimpleField) o).name)
                && AssistUtils.equals(type, ((SimpleField) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, type);
    }

    @Override
    public String toString() {
        return "{\"name\":\"" + name + "\",\"type\":" + type + "}";
    }
}
