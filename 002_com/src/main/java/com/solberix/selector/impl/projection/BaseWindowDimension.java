/*
 * Shared state for window dimensions: a partition list, an order list and an inner dimension, any
 * of which may be null as the subclasses pass them. Subclasses may add a field and wrap toString
 * in a label. Equality and hashing here cover all three plus the inherited type and alias.
 */
package com.solberix.selector.impl.projection;

import com.solberix.constant.Type;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

import java.util.List;

public abstract class BaseWindowDimension extends BaseDimension {

    private List<Dimension> partitionBy;
    private List<Order> orderBy;
    private Dimension dimension;

    public BaseWindowDimension(Type type, String alias, List<Dimension> partitionBy, List<Order> orderBy, Dimension dimension) {
        super(type, alias);
        this.partitionBy = partitionBy;
        this.orderBy = orderBy;
        this.dimension = dimension;

    }

    public List<Dimension> getPartitionBy() {
        return partitionBy;
    }

    public List<Order> getOrderBy() {
        return orderBy;
    }

    public Dimension getDimension() {
        return dimension;
    }

    @Override
    public String toString() {
        // Prints only the inner dimension, or null when there is none, as for RankDimension.
        return String.valueOf(dimension);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseWindowDimension
                && super.equals(o)
                && AssistUtils.equals(this.partitionBy, ((BaseWindowDimension) o).partitionBy)
                && AssistUtils.equals(this.orderBy, ((BaseWindowDimension) o).orderBy)
                && AssistUtils.equals(this.dimension, ((BaseWindowDimension) o).dimension);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), this.partitionBy, this.orderBy, this.dimension);
    }
}
