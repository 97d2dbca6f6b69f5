/*
 * Points every axis-dependent step at the X axis: X dimensions for the container and scope, X page
 * info for the limit, and the X expander. The target and filter steps are inherited unchanged, so
 * they still read all targets and the page-wide conditions.
 */
package com.solberix.booster.context.impl;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.booster.context.DimensionInfo;
import com.solberix.booster.context.DimensionInfoFiller;
import com.solberix.booster.context.GroupBoosterPageInfo;
import com.solberix.booster.context.PageContextAdapter;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class XBoostAdapter extends BoostAdapter {


    XBoostAdapter(BICriteria biCriteria, ServiceResource resource) {
        super(biCriteria, resource);
    }

    @Override
    public PageContextAdapter adaptDimension() {
        // Replaces the parent step rather than extending it. Empty X dimensions therefore leave
        // the container null, even when the general dimension list is not empty.
        if (!EmptyUtils.isEmpty(biCriteria.getBIXDimensions())) {
            builder.setDimensionContainer(new ListDimensionContainer(biCriteria.getBIXDimensions(), serviceResource));
        }
        return this;
    }

    @Override
    public PageContextAdapter adaptDimensionScope() {
        if (!EmptyUtils.isEmpty(biCriteria.getBIXDimensions())) {
            // One blank DimensionInfo per X dimension, in order, in a mutable list that
            // fillXDimensionOrders fills in place.
            List<DimensionInfo> infoList = biCriteria.getBIXDimensions().stream().map(d -> new DimensionInfo())
                    .collect(Collectors.toCollection(ArrayList::new));
            DimensionInfoFiller.fillXDimensionOrders(infoList, biCriteria);
            builder.setDimensionScope(new DimensionScopeImpl(infoList));
        }
        return this;
    }


    @Override
    public PageContextAdapter adaptPageLimit() {
        PageInfo info = biCriteria.getXPageInfo();
        // Follows the same rule as BoostAdapter but reads the X page info. A first page passes
        // null offsets, and any other page must be a GroupBoosterPageInfo or the cast fails.
        if (info.isFirst()) {
            builder.setPageLimit(new PageLimitImpl(info.getPageSize(), null));
        } else {
            GroupBoosterPageInfo groupBoosterPageInfo = (GroupBoosterPageInfo) info;
            builder.setPageLimit(new PageLimitImpl(info.getPageSize(), groupBoosterPageInfo.getOffsets()));
        }
        return this;
    }


    @Override
    public PageContextAdapter adaptExpander() {
        // Overrides the inherited Y expander so an X context pages and expands along the same
        // axis.
        builder.setExpander(biCriteria.getXExpander());
        return this;
    }
}
