/*
 * Refers to a source field by name, with the type and alias kept in BaseDimension. Equality adds
 * the name to those two.
 */
package com.solberix.selector.impl.projection;

import com.solberix.constant.Type;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.fr.stable.AssistUtils;

public class FieldDimension extends BaseDimension {
    private String name;

    public FieldDimension(String name, Type type, String alias) {
        super(type, alias);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ExtendDimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public boolean equals(Object o) {
        return o instanceof FieldDimension && super.equals(o) && AssistUtils.equals(this.name, ((FieldDimension)o).name);
    }

    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), this.name});
    }

    public String toString() {
        // Prints the bare name, e.g. price, without the alias, and returns null when the name is
        // null.
        return this.getName();
    }
}
