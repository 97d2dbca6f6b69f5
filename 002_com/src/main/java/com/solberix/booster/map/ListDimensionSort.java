/*
 * Resolves each order's projection to a column service once, at construction, and records its
 * direction. The two are kept side by side by index, so getService(i) and isAsc(i) always describe
 * order i.
 */
package com.solberix.booster.map;

import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.algorithm.context.ServiceResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Sort columns from the orders, in order. Every order but DESC sorts ascending.
 */
public class ListDimensionSort implements DimensionSort {
    private final List<ColReadService> services;
    private final boolean[] asc;

    public ListDimensionSort(List<Order> orders, ServiceResource serviceResource) {
        // Both holders are sized to the orders, and index i in each belongs to order i.
        this.services = new ArrayList<ColReadService>(orders.size());
        this.asc = new boolean[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            Order order = orders.get(i);
            // The service is fetched once per order here and reused by every later getService
            // call.
            services.add(serviceResource.readOrGet(order.getProjection()));
            // Example: orders [ASC on a, DESC on b] give asc = {true, false}.
            asc[i] = order.getType() != OrderType.DESC;
        }
    }

    @Override
    public int size() {
        return services.size();
    }

    @Override
    public ColReadService getService(int index) {
        return services.get(index);
    }

    @Override
    public boolean isAsc(int index) {
        return asc[index];
    }
}
