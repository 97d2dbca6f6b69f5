/*
 * Points the dimension container and scope at the criteria's Y dimension list. Page limit and
 * expander are inherited from BoostAdapter, which already reads the Y page info and the Y
 * expander.
 */
package com.solberix.booster.context.impl;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.booster.context.DimensionInfo;
import com.solberix.booster.context.DimensionInfoFiller;
import com.solberix.booster.context.PageContextAdapter;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class YBoostAdapter extends BoostAdapter {


    YBoostAdapter(BICriteria biCriteria, ServiceResource resource) {
        super(biCriteria, resource);
    }

    @Override
    public PageContextAdapter adaptDimension() {
        // Empty Y dimensions leave the container null, because the general-dimension step is
        // replaced rather than called.
        if (!EmptyUtils.isEmpty(biCriteria.getBIYDimensions())) {
            builder.setDimensionContainer(new ListDimensionContainer(biCriteria.getBIYDimensions(), serviceResource));
        }
        return this;
    }

    @Override
    public PageContextAdapter adaptDimensionScope() {
        if (!EmptyUtils.isEmpty(biCriteria.getBIYDimensions())) {
            // One blank DimensionInfo per Y dimension, in order, filled in place by
            // fillYDimensionOrders before being wrapped in the scope.
            List<DimensionInfo> infoList = biCriteria.getBIYDimensions().stream().map(d -> new DimensionInfo())
                    .collect(Collectors.toCollection(ArrayList::new));
            DimensionInfoFiller.fillYDimensionOrders(infoList, biCriteria);
            builder.setDimensionScope(new DimensionScopeImpl(infoList));
        }
        return this;
    }
}
