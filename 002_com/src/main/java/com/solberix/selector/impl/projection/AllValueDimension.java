/*
 * Window dimension that applies an aggregate function to the inner dimension over the given
 * partitions, with no ordering because the order list passed up is null. Only an
 * ExtendDimensionVisitor can handle it; the plain visitor path throws.
 */
package com.solberix.selector.impl.projection;

import com.solberix.constant.Type;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.fr.stable.AssistUtils;

import java.util.List;

public class AllValueDimension extends BaseWindowDimension {

    private FixedAggregateFunction function;

    public AllValueDimension(Type type, String alias, List<Dimension> partitionBy, Dimension dimension, FixedAggregateFunction function) {
        super(type, alias, partitionBy, null, dimension);
        this.function = function;
    }

    public FixedAggregateFunction getFunction() {
        return function;
    }

    public String toString() {
        // Gives e.g. ALL_VALUE(SUM(price)) when getName returns SUM and the inner dimension prints
        // as price.
        return String.format("ALL_VALUE(%s(%s))", this.function.getName(), super.toString());
    }

    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        // Throws UnsupportedOperationException for every plain visitor, so callers must use the
        // ExtendDimensionVisitor overload.
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T accept(ExtendDimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Adds the function to the window fields, type and alias that super.equals already
        // compares.
        return o instanceof AllValueDimension
                && super.equals(o)
                && AssistUtils.equals(this.function, ((AllValueDimension) o).function);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), this.function);
    }

}
