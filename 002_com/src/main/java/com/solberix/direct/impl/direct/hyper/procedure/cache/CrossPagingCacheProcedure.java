/*
 * Caches paged cross results in the cross paging cache. It relies on the paging base for the
 * bypass rule and for building keys, and adds only the paging test, the key tag and its own
 * traffic control.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache;

import com.solberix.api.model.Cross;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControl;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControlFactory;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyTagSupplier;
import com.solberix.spider.impl.tree.page.utils.PageUtils;

public class CrossPagingCacheProcedure extends AbstractPagingCacheProcedure<Cross> {

    /**
     * One traffic control shared by all instances of this class.
     */
    private static TrafficControl trafficControl = TrafficControlFactory.create();

    public CrossPagingCacheProcedure() {
        super(CacheFactory.getCrossPagingCache());
    }

    @Override
    protected boolean needNotPage(HyperCriteria biCriteria) {
        // The cache is bypassed only when both axes need no paging. If PageUtils says either the X
        // or the Y page info needs a page, the cache is used, provided the system switches are on.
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
