/*
 * Caches data model trees in the tree cache while CacheConfigs.useCache() is on, and otherwise
 * forwards each request unchanged to the next procedure.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache;

import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControl;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControlFactory;
import com.solberix.direct.impl.direct.hyper.procedure.cache.impl.HyperTableCacheHelper;
import com.solberix.ehcache.CacheConfigs;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyTagSupplier;

public class GroupCacheProcedure extends AbstractCacheProcedure<HyperCriteria, DataModelTree> {

    /**
     * Static: all instances of this class share one traffic control, separate from those of the
     * other procedure classes.
     */
    private static TrafficControl trafficControl = TrafficControlFactory.create();

    public GroupCacheProcedure() {
        super(CacheFactory.getTreeCache());
    }

    @Override
    protected CacheKeyTagSupplier cacheKeyTagSuppler() {
        return CacheKeyTag.GroupCacheProcedure;
    }

    @Override
    protected boolean isContinue(HyperCriteria criteria) {
        // Only the global cache switch is checked, and the criteria play no part in the bypass.
        return !CacheConfigs.useCache();
    }

    @Override
    protected HyperCriteria getCacheKey(HyperCriteria criteria) {
        // The key is built by getNoPageInfoCriteria and then getActualOrderCriteria, in the same
        // order as the cross and string procedures. Requests that map to the same key share one
        // entry.
        return HyperTableCacheHelper.getActualOrderCriteria(HyperTableCacheHelper.getNoPageInfoCriteria(criteria));
    }

    @Override
    public TrafficControl getTrafficControl() {
        return trafficControl;
    }
}
