/*
 * Base for procedures that cache paged results keyed on BICriteria. isContinue is true when the
 * general or paging cache flag in system config is off, or when the subclass reports that the
 * query needs no paging. The cache key is the criteria with each page info passed through
 * clearCacheStatus, so the rest of the criteria must match for keys to be equal.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.old;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.config.SystemConfigManager;
import com.solberix.direct.impl.direct.hyper.procedure.cache.AbstractCacheProcedure;
import com.solberix.ehcache.CacheOperate;

abstract class AbstractPagingCacheProcedure<T> extends AbstractCacheProcedure<BICriteria, T> {
    public AbstractPagingCacheProcedure(CacheOperate defaultCache) {
        super(defaultCache);
    }

    @Override
    protected boolean isContinue(BICriteria criteria) {
        // Paging caching applies only when both system flags are on and needNotPage is false.
        return !isPagingCacheAvailable() || needNotPage(criteria);
    }

    @Override
    protected BICriteria getCacheKey(BICriteria criteria) {
        return new BICriteriaBuilder(criteria).
                setXPageInfo(clear(criteria.getXPageInfo())).setYPageInfo(clear(criteria.getYPageInfo()))
                .build();
    }

    private boolean isPagingCacheAvailable() {
        return SystemConfigManager.getSystemConfig().isUseCache() && SystemConfigManager.getSystemConfig().isUsePagingCache();
    }

    protected abstract boolean needNotPage(BICriteria criteria);

    /**
     * A null page info stays null, so a criteria unpaged on one axis still yields a key.
     */
    private PageInfo clear(PageInfo info) {
        return info == null ? null : info.clearCacheStatus();
    }

}
