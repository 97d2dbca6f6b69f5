/*
 * Paging cache step for cross results, backed by the cross paging cache region and its own key
 * tag, with the lookup delegated to the base class.
 */
package com.solberix.spider.impl.bi.cache;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Cross;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyTagSupplier;
import com.solberix.spider.impl.tree.page.utils.PageUtils;

public class CrossPagingCacheProcedure extends AbstractPagingCacheProcedure<Cross> {


    public CrossPagingCacheProcedure() {
        super(CacheFactory.getCrossPagingCache());
    }

    @Override
    public Cross process(BICriteria criteria) {
        return processFromCache(criteria);
    }

    @Override
    protected boolean needNotPage(BICriteria biCriteria) {
        return PageUtils.needNotPage(biCriteria.getXPageInfo()) && PageUtils.needNotPage(biCriteria.getYPageInfo());
    }

    @Override
    protected CacheKeyTagSupplier cacheKeyTagSuppler() {
        return CacheKeyTag.CrossPagingCacheProcedure;
    }
}
