/*
 * Pipeline step that looks up a cached DataModel for a BaseCriteria before falling through to the
 * next procedure. When CacheConfigs disables caching, it always delegates. Otherwise a miss
 * delegates and stores the result, and a hit skips the next step entirely.
 */
package com.solberix.spider.cache;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.ehcache.CacheConfigs;
import com.solberix.ehcache.CacheContainer;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.fr.log.FineLoggerFactory;

public class CacheProcedure extends AbstractPipeTagProcedure<BaseCriteria, BaseCriteria, DataModel, DataModel> {

    /**
     * Entries go into the cache from CacheFactory, keyed by the criteria wrapped with the
     * SpiderBaseCriteria tag.
     */
    private CacheContainer<BaseCriteria, DataModel> cacheContainer = new DataModelCacheContainer(CacheFactory.getCache(), CacheKeyWrapper.create(CacheKeyTag.SpiderBaseCriteria));


    @Override
    public DataModel process(BaseCriteria baseCriteria) {
        if (!CacheConfigs.useCache()) {
            return next.process(baseCriteria);
        }
        DataModel dataModel = cacheContainer.query(baseCriteria);
        if (dataModel == null) {
            dataModel = next.process(baseCriteria);
            cacheContainer.put(baseCriteria, dataModel);
        } else {
            FineLoggerFactory.getLogger().debug("get dataModel from cache");
        }
        return dataModel;
    }
}
