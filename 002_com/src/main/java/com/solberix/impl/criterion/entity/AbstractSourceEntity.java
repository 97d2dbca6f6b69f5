/*
 * Stores a name and a field list for source entities. Equality requires the same runtime class.
 */
package com.solberix.impl.criterion.entity;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * A source entity with a name and fields of its own.
 */
public abstract class AbstractSourceEntity implements SourceEntity {

    private final String alias;
    /**
     * Held without copying, so the caller's list is shared.
     */
    private final List<Field> fields;

    protected AbstractSourceEntity(String alias, List<Field> fields) {
        this.alias = alias;
        this.fields = fields;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public List<Field> getFields() {
        return fields;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact same class, so two different subclasses are never equal, even with
        // the same alias and fields. A null argument gives false.
        return o != null && o.getClass() == getClass()
                && AssistUtils.equals(alias, ((AbstractSourceEntity) o).alias)
                && AssistUtils.equals(fields, ((AbstractSourceEntity) o).fields);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return AssistUtils.hashCode(alias, fields);
    }
}
