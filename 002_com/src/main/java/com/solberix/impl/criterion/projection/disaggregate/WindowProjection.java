/*
 * Describes a window function call: the WindowFunction, the partition projections, the order list,
 * a Frame, a result Type and an optional alias. The lists are stored as passed, and all six fields
 * take part in equality and hashing. Only visitors that implement ExtendProjectionVisitor can
 * handle it, because the general accept checks the visitor's runtime type and throws otherwise.
 * The field and name visitors treat it as reading no single field.
 */
package com.solberix.impl.criterion.projection.disaggregate;

import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedCriteriaException;
import com.solberix.impl.criterion.projection.window.frame.Frame;
import com.solberix.impl.criterion.projection.window.function.WindowFunction;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * A window function: FUNCTION() OVER (PARTITION BY ... ORDER BY ... frame).
 */
public class WindowProjection implements DisaggregateProjection {

    private final WindowFunction function;
    private final List<DisaggregateProjection> partitionBy;
    private final List<Order> orderBy;
    private final Frame frame;
    private final Type type;
    private final String alias;

    public WindowProjection(WindowFunction function, List<DisaggregateProjection> partitionBy, List<Order> orderBy,
                            Frame frame, Type type, String alias) {
        this.function = function;
        this.partitionBy = partitionBy;
        this.orderBy = orderBy;
        this.frame = frame;
        this.type = type;
        this.alias = alias;
    }

    public WindowFunction getFunction() {
        return function;
    }

    public List<DisaggregateProjection> getPartitionBy() {
        return partitionBy;
    }

    public List<Order> getOrderBy() {
        return orderBy;
    }

    public Frame getFrame() {
        return frame;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getName() {
        // String.valueOf gives the name "null" for a null function rather than throwing.
        return alias != null ? alias : String.valueOf(function);
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public <T> T accept(ProjectionVisitor<T> visitor) {
        // The overload is chosen by static type, so the check is made at runtime; a visitor held
        // as a plain ProjectionVisitor still reaches the extended visit if its object implements
        // it.
        if (visitor instanceof ExtendProjectionVisitor) {
            return ((ExtendProjectionVisitor<T>) visitor).visit(this);
        }
        // Any visitor that does not implement ExtendProjectionVisitor fails here.
        throw new UnsupportedCriteriaException("WindowProjection needs an ExtendProjectionVisitor");
    }

    @Override
    public <T> T accept(ExtendProjectionVisitor<T> visitor) {
        // The visitor's static type already guarantees the extended overload, so no check is
        // needed.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowProjection
                && AssistUtils.equals(function, ((WindowProjection) o).function)
                && AssistUtils.equals(partitionBy, ((WindowProjection) o).partitionBy)
                && AssistUtils.equals(orderBy, ((WindowProjection) o).orderBy)
                && AssistUtils.equals(frame, ((WindowProjection) o).frame)
                && AssistUtils.equals(type, ((WindowProjection) o).type)
                && AssistUtils.equals(alias, ((WindowProjection) o).alias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(function, partitionBy, orderBy, frame, type, alias);
    }

    @Override
    public String toString() {
        return "{\"window\":" + function + ",\"partitionBy\":" + partitionBy + ",\"orderBy\":" + orderBy
                + ",\"frame\":" + frame + ",\"type\":" + type + ",\"alias\":\"" + alias + "\"}";
    }
}
