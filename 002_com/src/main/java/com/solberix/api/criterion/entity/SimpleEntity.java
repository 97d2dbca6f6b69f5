/*
 * Minimal Entity whose name serves as its alias and so as its table name; it has no driver kind.
 * Equality and hashing use only the field list and the name, so two instances naming the same CTE
 * with equal fields compare equal.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * A table known only by name and fields, e.g. the name of a common table expression.
 */
public class SimpleEntity implements Entity {

    private final List<Field> fields;
    private final String name;

    public SimpleEntity(List<Field> fields, String name) {
        // Stored as passed, not copied, so a list changed later also changes equals and hashCode.
        this.fields = fields;
        this.name = name;
    }

    @Override
    public List<Field> getFields() {
        return fields;
    }

    @Override
    public String getAlias() {
        return name;
    }

    @Override
    public DriverType getEntityType() {
        // This entity has no driver of its own.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleEntity
                && AssistUtils.equals(fields, ((SimpleEntity) o).fields)
                && AssistUtils.equals(name, ((SimpleEntity) o).name);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fields, name);
    }

    @Override
    public String toString() {
        // JSON-shaped text built by concatenation, with the fields printed through the list's
        // toString, e.g. {"simpleEntity":"t","fields":[...]}.
        return "{\"simpleEntity\":\"" + name + "\",\"fields\":" + fields + "}";
    }
}
