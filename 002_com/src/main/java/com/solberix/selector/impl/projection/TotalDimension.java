/*
 * Window dimension over an inner dimension with partitions, ordering and an optional Frame, which
 * the five-argument constructor leaves null. Only an ExtendDimensionVisitor can handle it.
 * Equality adds the frame to the fields BaseWindowDimension compares.
 */
package com.solberix.selector.impl.projection;

import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.window.frame.Frame;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.fr.stable.AssistUtils;

import java.util.List;

public class TotalDimension extends BaseWindowDimension {

    /**
     * Null when no frame is given, so callers of getFrame must handle that case.
     */
    private Frame frame;

    public TotalDimension(Type type, String alias, List<Dimension> partitionBy, List<Order> orderBy, Dimension dimension) {
        super(type, alias, partitionBy, orderBy, dimension);
    }

    public TotalDimension(Type type, String alias, List<Dimension> partitionBy, List<Order> orderBy, Dimension dimension, Frame frame) {
        super(type, alias, partitionBy, orderBy, dimension);
        this.frame = frame;
    }

    public Frame getFrame() {
        return frame;
    }

    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        // Throws UnsupportedOperationException for plain visitors.
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T accept(ExtendDimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        // Gives e.g. TOTAL(sales) when the inner dimension prints as sales.
        return String.format("TOTAL(%s)", super.toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TotalDimension
                && super.equals(o)
                && AssistUtils.equals(this.frame, ((TotalDimension) o).frame);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), this.frame);
    }

}
