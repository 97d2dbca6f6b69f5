/*
 * Sort operator over one input, holding the list of orders as given; accept dispatches to the
 * visitor's overload for this type.
 */
package com.solberix.selector.optimize.relation;

import com.solberix.api.criterion.order.Order;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

import java.util.List;

public class QuerySort extends SingleInput {
    private List<Order> orders;

    public QuerySort(QueryNode input,List<Order>orders) {
        super(input);
        this.orders=orders;
    }

    public List<Order> getOrders() {
        return orders;
    }

    @Override
    public <T> T accept(QueryNodeVisitor<T>  visitor) {
        return visitor.visit(this);
    }
}
