/*
 * Immutable constant projection of a value, its type and an optional alias; it implements both the
 * row-level and the aggregate projection interfaces, so either kind of visitor can visit it. Its
 * name is the alias, or else the value's text.
 */
package com.solberix.impl.criterion.projection;

import com.solberix.api.criterion.projection.AggregateProjectionVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

/**
 * A constant value; it is the same in every row and in every group, so it counts as both a row
 * level and an aggregate projection.
 */
public class ConstantProjection implements DisaggregateProjection, AggregateProjection {

    private final Object value;
    private final Type type;
    private final String alias;

    public ConstantProjection(Object value, Type type, String alias) {
        this.value = value;
        this.type = type;
        this.alias = alias;
    }

    public ConstantProjection(Object value, Type type) {
        this(value, type, null);
    }

    public Object getValue() {
        return value;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getName() {
        // Example: value 5 without an alias gives "5", and a null value without an alias gives
        // "null".
        return alias != null ? alias : String.valueOf(value);
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public <T> T accept(ProjectionVisitor<T> visitor) {
        // Both accept methods call the visitor's visit with this, so the same constant works in
        // row-level and aggregate visitor trees.
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(AggregateProjectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConstantProjection
                && AssistUtils.equals(value, ((ConstantProjection) o).value)
                && AssistUtils.equals(type, ((ConstantProjection) o).type)
                && AssistUtils.equals(alias, ((ConstantProjection) o).alias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value, type, alias);
    }

    @Override
    public String toString() {
        // The value is printed inside quotes whatever its type, and a missing alias prints as
        // "null".
        return "{\"value\":\"" + value + "\",\"type\":" + type + ",\"alias\":\"" + alias + "\"}";
    }
}
