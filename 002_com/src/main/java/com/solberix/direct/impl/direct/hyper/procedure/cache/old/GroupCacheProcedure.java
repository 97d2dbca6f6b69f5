/*
 * Caches group trees in the tree cache, keyed by the criteria passed through BIExecutorPreUtils'
 * page-info and order helpers. isContinue is true whenever CacheConfigs.useCache is false. All
 * instances share one static TrafficControl, exposed through getTrafficControl.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.old;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.procedure.cache.AbstractCacheProcedure;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControl;
import com.solberix.direct.impl.direct.hyper.procedure.cache.control.TrafficControlFactory;
import com.solberix.ehcache.CacheConfigs;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyTagSupplier;
import com.solberix.spider.impl.tree.utils.BIExecutorPreUtils;

public class GroupCacheProcedure extends AbstractCacheProcedure<BICriteria, DataModelTree> {
    /**
     * Static, so per-key locking spans all instances rather than one.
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
    protected boolean isContinue(BICriteria criteria) {
        // Only the global cache flag is checked here, not the paging cache flag used by the paging
        // procedures.
        return !CacheConfigs.useCache();
    }

    @Override
    protected BICriteria getCacheKey(BICriteria criteria) {
        // The page-info helper's result is passed to the order helper, in that order, for every
        // read and write.
        return BIExecutorPreUtils.getActualOrderCriteria(BIExecutorPreUtils.getNoPageInfoCriteria(criteria));
    }

    @Override
    public TrafficControl getTrafficControl() {
        return trafficControl;
    }
}
