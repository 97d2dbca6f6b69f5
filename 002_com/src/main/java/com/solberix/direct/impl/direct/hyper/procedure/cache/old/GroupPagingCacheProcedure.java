/*
 * Caches paged group trees in the group paging cache, with the key and enable rules of
 * AbstractPagingCacheProcedure. Only the Y page info decides whether paging is needed.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.old;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Tree;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControl;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControlFactory;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyTagSupplier;
import com.solberix.spider.impl.tree.page.utils.PageUtils;

public class GroupPagingCacheProcedure extends AbstractPagingCacheProcedure<Tree> {


    /**
     * One lock map shared by every instance of this procedure.
     */
    private static TrafficControl trafficControl = TrafficControlFactory.create();

    public GroupPagingCacheProcedure() {
        super(CacheFactory.getGroupPagingCache());
    }

    @Override
    protected boolean needNotPage(BICriteria biCriteria) {
        // X page info is ignored, so only Y paging makes a query eligible for the paging cache.
        return PageUtils.needNotPage(biCriteria.getYPageInfo());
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
