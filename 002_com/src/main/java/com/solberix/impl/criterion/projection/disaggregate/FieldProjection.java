/*
 * Leaf of the projection tree: a field name, its Type and an optional alias, in final fields. The
 * two-argument constructor leaves the alias null, so getName returns the field name. Every
 * visitor's descent stops here. Equality includes the alias, so field d and field d aliased x are
 * not equal.
 */
package com.solberix.impl.criterion.projection.disaggregate;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

/**
 * The value of one field of the queried table.
 */
public class FieldProjection implements DisaggregateProjection {

    private final String fieldName;
    private final Type type;
    private final String alias;

    public FieldProjection(String fieldName, Type type, String alias) {
        this.fieldName = fieldName;
        this.type = type;
        this.alias = alias;
    }

    public FieldProjection(String fieldName, Type type) {
        this(fieldName, type, null);
    }

    public String getFieldName() {
        return fieldName;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getName() {
        // getName and getFieldName differ once an alias is set: field d aliased x has the name x
        // but the field name d, and the name visitor reports d.
        return alias != null ? alias : fieldName;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public <T> T accept(ProjectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldProjection
                && AssistUtils.equals(fieldName, ((FieldProjection) o).fieldName)
                && AssistUtils.equals(type, ((FieldProjection) o).type)
                && AssistUtils.equals(alias, ((FieldProjection) o).alias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldName, type, alias);
    }

    @Override
    public String toString() {
        return "{\"fieldName\":\"" + fieldName + "\",\"type\":" + type + ",\"alias\":\"" + alias + "\"}";
    }
}
