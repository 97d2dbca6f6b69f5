/*
 * A caching stage that keys entries by the criteria object itself, under the DirectBaseCriteria
 * key tag, in the cache that CacheFactory supplies. isContinue reports true only when CacheConfigs
 * says caching is off. All instances share one TrafficControl, created once when the class loads.
 */
package com.solberix.direct.impl.direct.base.procedure;

import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.hyper.procedure.cache.AbstractCacheProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControl;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControlFactory;
import com.solberix.ehcache.CacheConfigs;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyTagSupplier;

public class SqlQueryCacheProcedure<T> extends AbstractCacheProcedure<T, DataModel> {
    /**
     * Static, so every instance and every type argument share one TrafficControl.
     */
    private static TrafficControl trafficControl;

    public SqlQueryCacheProcedure() {
        super(CacheFactory.getCache());
    }

    @Override
    protected CacheKeyTagSupplier cacheKeyTagSuppler() {
        return CacheKeyTag.DirectBaseCriteria;
    }

    @Override
    protected boolean isContinue(T criteria) {
        return !CacheConfigs.useCache();
    }

    @Override
    protected T getCacheKey(T criteria) {
        return criteria;
    }

    @Override
    public TrafficControl getTrafficControl(){
        return trafficControl;
    }

    static {
        trafficControl = TrafficControlFactory.create();
    }

}
