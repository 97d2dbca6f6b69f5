/*
 * Caches paged cross results in the cross paging cache, with the key and enable rules of
 * AbstractPagingCacheProcedure. A query counts as unpaged only when both axes need no paging.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.old;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Cross;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControl;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControlFactory;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyTagSupplier;
import com.solberix.spider.impl.tree.page.utils.PageUtils;

public class CrossPagingCacheProcedure extends AbstractPagingCacheProcedure<Cross> {
    /**
     * Shared by every instance, giving one lock map for this cache.
     */
    private static TrafficControl trafficControl = TrafficControlFactory.create();

    public CrossPagingCacheProcedure() {
        super(CacheFactory.getCrossPagingCache());
    }

    @Override
    protected boolean needNotPage(BICriteria biCriteria) {
        // Both axes must need no paging for this to be true. For example, a query paged only along
        // Y returns false, so the paging cache still applies.
        return PageUtils.needNotPage(biCriteria.getXPageInfo()) && PageUtils.needNotPage(biCriteria.getYPageInfo());
    }

    @Override
    protected CacheKeyTagSupplier cacheKeyTagSuppler() {
        return CacheKeyTag.CrossPagingCacheProcedure;
    }

    @Override
    public TrafficControl getTrafficControl() {
        return trafficControl;
    }
}
