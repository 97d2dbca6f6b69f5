/*
 * Represents a literal value as a dimension, carrying its own type and alias instead of extending
 * BaseDimension. Both visitor kinds receive it through accept. toString prints the bare value, and
 * equality covers value, type and alias.
 */
package com.solberix.selector.impl.projection;

import com.solberix.constant.Type;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.fr.stable.AssistUtils;

public class ConstantDimension implements Dimension {

    /**
     * Held as given; its runtime class is not checked against the type.
     */
    private Object value;
    private Type type;
    private String alias;

    public ConstantDimension(Object value, Type type, String alias) {
        this.value = value;
        this.type = type;
        this.alias = alias;
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    public Type getType() {
        return this.type;
    }

    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ExtendDimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String getAlias() {
        return this.alias;
    }

    @Override
    public void setAlias(String fieldAlias) {
        // Also changes equals and hashCode, since the alias takes part in both.
        this.alias = fieldAlias;
    }

    public String toString() {
        // A null value prints as null.
        return String.valueOf(this.value);
    }

    @Override
    public boolean equals(Object o) {
        // Never equal to a BaseDimension subclass, even one with the same type and alias, because
        // the instanceof check is on this class.
        return (o instanceof ConstantDimension && AssistUtils.equals(this.value, ((ConstantDimension) o).value) && AssistUtils.equals(this.type, ((ConstantDimension) o).type) && AssistUtils.equals(this.alias, ((ConstantDimension) o).alias));
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{this.value, this.type, this.alias});
    }
}
