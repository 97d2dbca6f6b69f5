/*
 * Wraps the readers array as passed; select positions index it directly, so the column numbers in
 * Order and Group look up their readers here.
 */
package com.solberix.spider.algorithm.context;

import com.solberix.api.model.ColReadService;

/**
 * The column readers of a query, one per projection, in projection order.
 */
public class Select {
    private final ColReadService[] services;

    public Select(ColReadService[] services) {
        this.services = services;
    }

    public ColReadService get(int index) {
        return services[index];
    }

    public int size() {
        return services.length;
    }
}
