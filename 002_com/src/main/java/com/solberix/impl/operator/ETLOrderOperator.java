/*
 * Keeps the sort orders of an order step, under the kind ORDER.
 */
package com.solberix.impl.operator;

import com.solberix.api.criterion.order.Order;
import com.solberix.api.operator.type.DefaultETLType;

import java.util.Arrays;

/**
 * Sorts the rows.
 */
public class ETLOrderOperator extends AbstractETLOperator {

    private final Order[] orders;

    public ETLOrderOperator(String name, Order[] orders) {
        super(name, DefaultETLType.ORDER);
        // A null array becomes an empty one, so getOrders never fails on null. A non-null array is
        // kept without copying.
        this.orders = orders == null ? new Order[0] : orders;
    }

    /**
     * Returns a copy, so callers cannot change the stored array through it.
     */
    public Order[] getOrders() {
        return Arrays.copyOf(orders, orders.length);
    }
}
