/*
 * Shared base for the paging caches. The cache is used only when both system cache switches are on
 * and the subclass reports that the request does page. Keys are the criteria rebuilt with each
 * page info passed through clearCacheStatus.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.config.SystemConfigManager;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.ehcache.CacheOperate;

abstract class AbstractPagingCacheProcedure<T> extends AbstractCacheProcedure<HyperCriteria, T> {

    AbstractPagingCacheProcedure(CacheOperate cache) {
        super(cache);
    }

    @Override
    protected boolean isContinue(HyperCriteria criteria) {
        return !isPagingCacheAvailable() || needNotPage(criteria);
    }

    @Override
    protected HyperCriteria getCacheKey(HyperCriteria criteria) {
        // Both axes go through clear, and a null page info stays null, so the key depends on page
        // info only as clearCacheStatus returns it.
        return new HyperCriteriaBuilder(criteria).setXPageInfo(clear(criteria.getXPageInfo())).setYPageInfo(clear(criteria.getYPageInfo())).build();
    }

    private boolean isPagingCacheAvailable() {
        return SystemConfigManager.getSystemConfig().isUseCache() && SystemConfigManager.getSystemConfig().isUsePagingCache();
    }

    protected abstract boolean needNotPage(HyperCriteria hyperCriteria);

    private PageInfo clear(PageInfo pageInfo) {
        return pageInfo == null ? null : pageInfo.clearCacheStatus();
    }
}
