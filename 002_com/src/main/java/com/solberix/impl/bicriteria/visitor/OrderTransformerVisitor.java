/*
 * Returns a new order whose projection has been passed through the projection visitor given at
 * construction. The sort type is copied unchanged from the original order.
 */
package com.solberix.impl.bicriteria.visitor;

import com.solberix.api.bicriteria.BICriteriaTransformUtils;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.order.OrderImpl;

public class OrderTransformerVisitor implements OrderVisitor<Order> {
    private ProjectionVisitor<Projection> projectionVisitor;

    public OrderTransformerVisitor(ProjectionVisitor<Projection> projectionVisitor) {
        this.projectionVisitor = projectionVisitor;
    }

    @Override
    public Order visit(OrderImpl order) {
        // The transformed projection and the original sort type go to BaseRestrictions.orderBy, so
        // a fresh order is returned.
        return BaseRestrictions.orderBy(updateProjection(order.getProjection()), order.getType());
    }

    private Projection updateProjection(Projection projection) {
        return BICriteriaTransformUtils.transform(projection, projectionVisitor);
    }
}
