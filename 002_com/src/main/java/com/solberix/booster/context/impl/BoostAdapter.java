/*
 * Supplies the dimension-scope and page-limit steps for the criteria's general dimension list and
 * its Y page info. Every other step is inherited unchanged from AbstractPageContextAdapter.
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

public class BoostAdapter extends AbstractPageContextAdapter {

    BoostAdapter(BICriteria biCriteria, ServiceResource resource) {
        super(biCriteria, resource);
    }


    @Override
    public PageContextAdapter adaptDimensionScope() {
        if (EmptyUtils.isNotEmpty(biCriteria.getBIDimensions())) {
            // Creates one blank DimensionInfo per dimension, in the same order. The list is a
            // mutable ArrayList because fillDimensionOrders fills these entries in place before
            // they are wrapped in the scope.
            List<DimensionInfo> infoList = biCriteria.getBIDimensions().stream()
                    .map(d -> new DimensionInfo())
                    .collect(Collectors.toCollection(ArrayList::new));
            DimensionInfoFiller.fillDimensionOrders(infoList, biCriteria);
            builder.setDimensionScope(new DimensionScopeImpl(infoList));
        }
        return this;
    }

    @Override
    public PageContextAdapter adaptPageLimit() {
        PageInfo info = biCriteria.getYPageInfo();
        // A first page passes null offsets. Any other page must be a GroupBoosterPageInfo, or the
        // cast throws ClassCastException, and its offsets are carried into the limit with the page
        // size.
        if (info.isFirst()) {
            builder.setPageLimit(new PageLimitImpl(info.getPageSize(), null));
        } else {
            GroupBoosterPageInfo groupBoosterPageInfo = (GroupBoosterPageInfo) info;
            builder.setPageLimit(new PageLimitImpl(info.getPageSize(), groupBoosterPageInfo.getOffsets()));

        }
        return this;
    }
}
