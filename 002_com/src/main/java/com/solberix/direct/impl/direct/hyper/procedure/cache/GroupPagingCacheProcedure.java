/*
 * Caches paged tree results in the group paging cache, using the paging base for bypass and key
 * building. Only the vertical page info decides whether paging applies.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache;

import com.solberix.api.model.Tree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControl;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControlFactory;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyTagSupplier;
import com.solberix.spider.impl.tree.page.utils.PageUtils;

public class GroupPagingCacheProcedure extends AbstractPagingCacheProcedure<Tree> {

    /**
     * Shared by all instances of this class.
     */
    private static TrafficControl trafficControl = TrafficControlFactory.create();

    public GroupPagingCacheProcedure() {
        super(CacheFactory.getGroupPagingCache());
    }

    @Override
    protected boolean needNotPage(HyperCriteria hyperCriteria) {
        // Only the Y page info is consulted, and X is ignored, whereas the cross paging procedure
        // requires both axes to need no paging before it bypasses.
        return PageUtils.needNotPage(hyperCriteria.getYPageInfo());
    }

    @Override
    protected CacheKeyTagSupplier cacheKeyTagSuppler() {
        return CacheKeyTag.GroupPagingCacheProcedure;
    }

    @Override
    public TrafficControl getTrafficControl() {
        return trafficControl;
    }

}
