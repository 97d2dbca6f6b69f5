/*
 * Wraps the sort orders; the array is kept and returned as given, without copying.
 */
package com.solberix.spider.impl.fast;

import com.solberix.api.criterion.order.Order;

public class MemSortInfo {
    private Order[] orders;

    public MemSortInfo(Order[] orders) {
        this.orders = orders;
    }

    public Order[] getOrders() {
        return orders;
    }
}
