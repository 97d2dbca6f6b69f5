/*
 * Paging cache step for group trees, using the group paging cache region and its own key tag, with
 * the lookup done by the base class.
 */
package com.solberix.spider.impl.bi.cache;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Tree;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyTagSupplier;
import com.solberix.spider.impl.tree.page.utils.PageUtils;

public class GroupPagingCacheProcedure extends AbstractPagingCacheProcedure<Tree> {


    public GroupPagingCacheProcedure() {
        super(CacheFactory.getGroupPagingCache());
    }

    @Override
    public Tree process(BICriteria criteria) {
        return processFromCache(criteria);
    }

    @Override
    protected boolean needNotPage(BICriteria biCriteria) {
        return PageUtils.needNotPage(biCriteria.getYPageInfo());
    }

    @Override
    protected CacheKeyTagSupplier cacheKeyTagSuppler() {
        return CacheKeyTag.GroupPagingCacheProcedure;
    }
}
