/*
 * Resolves each dimension's projection to a column service once, at construction, and then serves
 * the services by dimension index.
 */
package com.solberix.booster.context.impl;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.model.ColReadService;
import com.solberix.booster.context.DimensionContainer;
import com.solberix.spider.algorithm.context.ServiceResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of the dimensions, in dimension order, read from the resource when the container is
 * built.
 */
public class ListDimensionContainer implements DimensionContainer {
    private final List<ColReadService> services;

    public ListDimensionContainer(List<BIDimension> dimensions, ServiceResource serviceResource) {
        // Pre-sized to the dimension count and filled in the same order, so index i is dimension
        // i.
        this.services = new ArrayList<ColReadService>(dimensions.size());
        for (BIDimension dimension : dimensions) {
            // readOrGet runs once per dimension here, so later getService calls do no resource
            // lookups.
            services.add(serviceResource.readOrGet(dimension.getProjection()));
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
}
