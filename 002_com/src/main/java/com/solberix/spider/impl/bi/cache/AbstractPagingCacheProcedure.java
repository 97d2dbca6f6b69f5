/*
 * Caches what the downstream pipe step returns for each query, so that a repeated page request
 * skips the recomputation. The key is a copy of the criteria whose X and Y page infos have gone
 * through clearCacheStatus. processFromCache calls next directly when either system cache flag is
 * off or the subclass says no paging is needed. On a miss it computes the result through next and
 * stores it; on a hit it logs and returns the stored value. Each subclass chooses the cache region
 * in its constructor and the key tag through cacheKeyTagSuppler.
 */
package com.solberix.spider.impl.bi.cache;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.config.SystemConfigManager;
import com.solberix.ehcache.CacheKeyTagSupplier;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.ehcache.CacheOperate;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.fr.log.FineLoggerFactory;
import com.fr.third.net.sf.ehcache.Element;

abstract class AbstractPagingCacheProcedure<T> extends AbstractPipeTagProcedure<BICriteria, BICriteria, T, T> {
    private CacheOperate cache;
    /**
     * This initializer runs before any subclass constructor body and calls the overridable
     * cacheKeyTagSuppler, so implementations must not read their own instance fields.
     */
    private CacheKeyWrapper.Builder keyWrapper = CacheKeyWrapper.create(cacheKeyTagSuppler());

    AbstractPagingCacheProcedure(CacheOperate cache) {
        this.cache = cache;
    }

    protected abstract CacheKeyTagSupplier cacheKeyTagSuppler();

    T processFromCache(BICriteria criteria) {
        // Both isUseCache and isUsePagingCache must be true, and the subclass must report paging,
        // before the cache is touched at all.
        if (!isPagingCacheAvailable() || needNotPage(criteria)) {
            return next.process(criteria);
        }
        BICriteria cacheKey = getCacheKey(criteria);
        T t = getResultFromCache(cacheKey);

        if (null == t) {
            t = next.process(criteria);
            // The result is stored under the same wrapped, cleared key used for the lookup, so the
            // next identical page request hits it.
            cache.put(new Element(keyWrapper.create(cacheKey), t));
        } else {
            FineLoggerFactory.getLogger().debug("get result from paging cache!");
        }
        return t;
    }

    protected abstract boolean needNotPage(BICriteria criteria);

    @SuppressWarnings("unchecked")
    private T getResultFromCache(BICriteria cacheKey) {
        Element element = cache.get(keyWrapper.create(cacheKey));
        if (null != element) {
            // This unchecked cast holds only if each cache region receives values from a single
            // procedure type.
            return (T) element.getObjectValue();
        }
        return null;
    }

    private boolean isPagingCacheAvailable() {
        return SystemConfigManager.getSystemConfig().isUseCache() && SystemConfigManager.getSystemConfig().isUsePagingCache();
    }

    /**
     * Builds the key as a copy of the criteria whose page infos are replaced by their cleared
     * forms.
     */
    private BICriteria getCacheKey(BICriteria criteria) {
        return new BICriteriaBuilder(criteria)
                .setXPageInfo(clear(criteria.getXPageInfo()))
                .setYPageInfo(clear(criteria.getYPageInfo()))
                .build();
    }

    /**
     * A missing page info stays null in the key rather than being replaced.
     */
    private PageInfo clear(PageInfo info) {
        return (null == info) ? null :
                info.clearCacheStatus();
    }
}
