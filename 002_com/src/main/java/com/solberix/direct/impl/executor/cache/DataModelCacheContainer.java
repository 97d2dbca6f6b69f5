/*
 * Caches query results keyed by criteria and can answer a new query from a different cached
 * criteria when a strategy says it fits. query walks every key in the underlying cache and keeps
 * only those whose wrapped key is a BaseCriteria. For each one it asks the strategy to match,
 * reads the stored model and lets the strategy transform it; the first non-null result is
 * returned. put first drops every entry the remove strategy flags against the new criteria, then
 * stores the model. Stored and looked-up keys both come from keyWrapper, so a lookup finds an
 * entry only when the wrapper rebuilds an equal key.
 */
package com.solberix.direct.impl.executor.cache;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.executor.cache.strategy.CacheStrategy;
import com.solberix.direct.impl.executor.cache.strategy.NullRemoveStrategy;
import com.solberix.direct.impl.executor.cache.strategy.RemoveStrategy;
import com.solberix.ehcache.CacheContainer;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.ehcache.CacheOperate;
import com.fr.third.net.sf.ehcache.Element;

public class DataModelCacheContainer implements CacheContainer<BaseCriteria, DataModel> {

    private CacheOperate cache;
    private CacheStrategy strategy;
    private RemoveStrategy removeStrategy;
    /**
     * Builds the wrapped cache key from a criteria; put and getCache must use the same builder or
     * stored entries are never found again.
     */
    private CacheKeyWrapper.Builder keyWrapper;

    DataModelCacheContainer(CacheOperate cache, CacheStrategy strategy) {
        this.cache = cache;
        this.strategy = strategy;
        this.removeStrategy = new NullRemoveStrategy();
        // This constructor fixes the wrapper to a constant name rather than taking one from the
        // caller.
        keyWrapper =CacheKeyWrapper.create(() -> "DataModelCacheContainer");
    }

    public DataModelCacheContainer(CacheStrategy strategy, CacheOperate cache, CacheKeyWrapper.Builder keyWrapper) {
        this.strategy = strategy;
        this.removeStrategy = new NullRemoveStrategy();
        this.cache = cache;
        this.keyWrapper = keyWrapper;
    }

    @SuppressWarnings("unchecked")
    @Override
    public DataModel query(BaseCriteria queryBaseCriteria) {
        // Scan order follows cache.getKeys(), so with several usable entries the first one listed
        // wins; an empty cache or no match gives null.
        for (Object o : cache.getKeys()) {
            if (o instanceof CacheKeyWrapper && ((CacheKeyWrapper) o).getKey() instanceof BaseCriteria) {
                DataModel largeDataModel = getCache(queryBaseCriteria, (BaseCriteria) ((CacheKeyWrapper) o).getKey());
                if (largeDataModel != null) {
                    return largeDataModel;
                }
            }
        }
        return null;
    }

    @Override
    public void put(BaseCriteria queryBaseCriteria, DataModel dataModel) {
        // Removal runs before the put so that entries the remove strategy flags against the new
        // criteria are gone when the new model is stored.
        removeEntryOfLargeDataModel(queryBaseCriteria);
        cache.put(new Element(keyWrapper.create(queryBaseCriteria), dataModel));
    }

    private void removeEntryOfLargeDataModel(BaseCriteria queryBaseCriteria) {
        for (Object o : cache.getKeys()) {
            if (o instanceof CacheKeyWrapper && ((CacheKeyWrapper) o).getKey() instanceof BaseCriteria) {
                if (removeStrategy.match((BaseCriteria) ((CacheKeyWrapper) o).getKey(), queryBaseCriteria)) {
                    cache.remove(o);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private DataModel getCache(BaseCriteria queryBaseCriteria, BaseCriteria cacheBaseCriteria) {

        if (strategy.match(queryBaseCriteria, cacheBaseCriteria)) {
            //命中，切割返回数据给下一层
            Element element = cache.get(keyWrapper.create(cacheBaseCriteria));
            if (element != null) {
                DataModel largeDataModel = (DataModel) element.getObjectValue();
                // The strategy reshapes the larger cached model to fit the query criteria before
                // it is handed back.
                return strategy.transform(queryBaseCriteria, cacheBaseCriteria, largeDataModel);
            }
        }
        return null;
    }


    int getCacheSize() {
        return cache.getSize();
    }
}
