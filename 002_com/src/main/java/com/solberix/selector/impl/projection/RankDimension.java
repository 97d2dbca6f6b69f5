/*
 * Window dimension with partitions and ordering but no inner dimension, which is passed up as
 * null. It adds no fields, so equality and hashing come from BaseWindowDimension.
 */
package com.solberix.selector.impl.projection;

import com.solberix.constant.Type;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;

import java.util.List;

public class RankDimension extends BaseWindowDimension {

    public RankDimension(Type type, String alias, List<Dimension> partitionBy, List<Order> orderBy) {
        super(type, alias, partitionBy, orderBy, null);
    }

    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        // Plain visitors are rejected; handle it through ExtendDimensionVisitor.
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T accept(ExtendDimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public String toString() {
        // The inner dimension is null, so this always prints RANK(null).
        return String.format("RANK(%s)", super.toString());
    }

}
