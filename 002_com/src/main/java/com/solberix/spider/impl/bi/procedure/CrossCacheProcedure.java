/*
 * Pipeline stage that caches whole, unpaged CrossTab results per table key. It strips page info
 * from the criteria and passes it through getActualOrderCriteria before both the cache lookup and
 * the downstream call, so the lookup does not depend on the requested page; with caching switched
 * off it just forwards that criteria. Misses are computed by the next stage and stored when
 * non-null.
 */
package com.solberix.spider.impl.bi.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.BIPageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.CrossTab;
import com.solberix.ehcache.CacheConfigs;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.impl.bi.cache.BITableCache;
import com.solberix.spider.impl.bi.cross.BICrossValue;
import com.solberix.spider.impl.bi.cross.cache.BICrossCache;
import com.solberix.spider.impl.tree.utils.BIExecutorPreUtils;
import com.solberix.utils.TimerStamp;
import com.fr.log.FineLoggerFactory;

public class CrossCacheProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, CrossTab, CrossTab> {

    /**
     * Entries live in the shared cross-tab cache under a key wrapper tagged CrossCacheProcedure.
     */
    private BITableCache<BICrossValue> cache = new BICrossCache(CacheFactory.getCrossTabCache(), CacheKeyWrapper.create(CacheKeyTag.CrossCacheProcedure));

    public CrossCacheProcedure() {
        super(null, Tags.CROSS_CACHE);
    }

    @Override
    public CrossTab process(BICriteria biCriteria) {
        TimerStamp time = new TimerStamp();
        // The Y page info must be a BIPageInfo, or this cast throws. Its table key is read before the page info is
        // stripped.
        BITableKey key = ((BIPageInfo) biCriteria.getYPageInfo()).getBITableKey();
        // This reworked criteria is used on every path below, including the uncached one, so
        // downstream never sees page info.
        biCriteria = BIExecutorPreUtils.getActualOrderCriteria(BIExecutorPreUtils.getNoPageInfoCriteria(biCriteria));
        if (!CacheConfigs.useCache()) {
            return next.process(biCriteria);
        }
        CrossTab crossTab;
        BICrossValue value = cache.queryCache(key, biCriteria);
        if (value == null) {
            time.calDuration();
            crossTab = procedureExecute(key, biCriteria);
            time.record();
        } else {
            FineLoggerFactory.getLogger().debug("get CrossData in cache");
            crossTab = value.getCrossTab();
        }
        FineLoggerFactory.getLogger().debug("cross cache procedure time: {}ms", time.calAndAddDuration());
        return crossTab;
    }

    private CrossTab procedureExecute(BITableKey key, BICriteria criteria) {
        CrossTab crossTab = next.process(criteria);
        // 将未分页的crossTab存进缓存里
        if (crossTab != null) {
            // Stored together with the criteria that produced it; a null result is not cached and
            // is recomputed on the next request.
            cache.putCache(key, new BICrossValue(crossTab, criteria));
        }
        return crossTab;
    }
}
