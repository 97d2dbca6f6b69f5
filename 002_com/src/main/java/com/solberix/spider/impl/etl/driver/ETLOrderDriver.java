/*
 * Supplies an ordering step's handler and operation, plus a callback that copies the operator's
 * orders into the shared criteria builder. When the builder name contains "group", each order goes
 * through a visitor that can point it at the underlying field of an earlier projection instead of
 * at that projection's alias. Otherwise the orders are added unchanged. Either way, the operator's
 * name is then appended to the builder name.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.order.OrderImpl;
import com.solberix.impl.operator.ETLOrderOperator;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.etl.handler.ETLOrderHandler;
import com.solberix.spider.impl.strategy.etl.ETLFieldName;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.flow.OrderOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;

import java.util.Iterator;
import java.util.List;

public class ETLOrderDriver implements ETLDriver<ETLOrderOperator> {


    /**
     * Substring looked for in the builder's name, so a name such as "group_sum" takes the
     * rewriting branch.
     */
    private static final String DEFAULT_TYPE_GROUP = "group";

    @Override
    public ETLHandler getETLHandle(ETLOrderOperator operator) {
        return new ETLOrderHandler(operator);
    }

    @Override
    public ETLOperation getETLOperation(ETLOrderOperator operator) {
        return new OrderOperation(operator, ETLOperationType.ORDER);
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLOrderOperator> getETLCriteriaOperatorBuilderHandler() {

        return (builder, operator) -> {

            if (builder.getName().contains(DEFAULT_TYPE_GROUP)) {

                for (Order order : operator.getOrders()) {
                    Order accept = order.accept(new OrderVisitor<Order>() {
                        @Override
                        public Order visit(OrderImpl order) {
                            // Orders are matched against the projections already on the criteria
                            // builder, and because this list is raw-typed each element is cast to
                            // Projection.
                            List projections = builder.getCriteriaBuilder().getProjections();
                            Iterator it = projections.iterator();
                            while (it.hasNext()) {

                                Projection preProjection = (Projection) it.next();
                                String preName = preProjection.getAlias();

                                ETLFieldName etlFieldName = new ETLFieldName();
                                etlFieldName.setProjection(preProjection);

                                // The derived field name is what a rewritten order sorts on. The
                                // first projection whose derived name is null ends the loop: build
                                // is called on the builder and the order is returned as it was.
                                String resetName = etlFieldName.getFieldName();
                                String nowName = order.getProjection().getName();
                                if (resetName == null) {
                                    builder.build();
                                    return order;
                                } else {
                                    // An earlier projection whose alias equals the order's
                                    // projection name yields a new orderBy on the derived field,
                                    // keeping the projection type and alias and the order's type.
                                    // For example, alias "total" over field "amount" turns an
                                    // order on "total" into one on "amount".
                                    if (preName.equals(nowName)) {
                                        Projection newProjection = BaseProjections.field(resetName,order.getProjection().getType(), order.getProjection().getAlias());
                                        return BaseRestrictions.orderBy(newProjection, order.getType());
                                    }
                                }
                            }
                            // No projection matched, so the order is added as given.
                            return order;
                        }
                    });
                    builder.getCriteriaBuilder().addOrder(accept);
                }
            } else {
                for (Order order : operator.getOrders()) {
                    builder.getCriteriaBuilder().addOrder(order);
                }
            }
            builder.appendName(operator.getName());
        };
    }
}
