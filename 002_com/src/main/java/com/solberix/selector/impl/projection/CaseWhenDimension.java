/*
 * Wraps an inner dimension together with a CustomGroupColumn, keeping the caller-given type and
 * alias in the BoxDimension base. Both visitor kinds receive it through accept. Equality extends
 * BoxDimension's with the CustomGroupColumn.
 */
package com.solberix.selector.impl.projection;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.constant.Type;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.fr.stable.AssistUtils;

public class CaseWhenDimension extends BoxDimension {
    private CustomGroupColumn customGroupColumn;

    public CaseWhenDimension(final Dimension dimension, CustomGroupColumn customGroupColumn, Type type, String alias) {
        super(type, dimension, alias);
        this.customGroupColumn = customGroupColumn;
    }

    @Override
    public String toString() {
        // Gives e.g. CaseWhen(region) when the inner dimension prints as region.
        return String.format("CaseWhen(%s)", super.toString());
    }

    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ExtendDimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Returns the same protected field as the inherited getter.
     */
    public Dimension getDimension() {
        return dimension;
    }

    public CustomGroupColumn getCustomGroupColumn() {
        return customGroupColumn;
    }

    @Override
    public boolean equals(Object o) {
        // Two wrappers of the same dimension with the same type and alias still differ when their
        // CustomGroupColumn values are unequal.
        return (o instanceof CaseWhenDimension)
                && super.equals(o)
                && AssistUtils.equals(this.customGroupColumn, ((CaseWhenDimension) o).customGroupColumn);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), this.customGroupColumn});
    }
}
