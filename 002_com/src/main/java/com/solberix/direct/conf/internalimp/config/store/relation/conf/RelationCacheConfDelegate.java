/*
 * Adds a cached read to the relation delegate. getConfig returns a stored RelationConfigWrapper
 * while the store reports it valid, and otherwise rebuilds it from the store. Writes are inherited
 * unchanged and go to the store directly.
 */
package com.solberix.direct.conf.internalimp.config.store.relation.conf;

import com.solberix.direct.persist.conf.CacheInvalidChecker;
import com.solberix.direct.persist.store.relation.RelationCacheConfigurationFD;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;

public class RelationCacheConfDelegate extends AbstractRelationConfDelegate {
    /**
     * This field sits alongside the parent's private one to reach the cache methods of the
     * narrower store type, and both refer to the same object.
     */
    private RelationCacheConfigurationFD relationConf;

    public RelationCacheConfDelegate(RelationCacheConfigurationFD relationConf) {
        super(relationConf);
        this.relationConf = relationConf;
    }

    @Override
    public RelationConfigWrapper getConfig() {
        // The check before the lock lets reads of a valid cache skip synchronisation, and the
        // check inside it keeps waiting threads from each rebuilding.
        if (!isCacheValid()) {
            synchronized (this) {
                if (!isCacheValid()) {
                    CacheInvalidChecker cacheInvalidChecker = relationConf.getCacheInvalidChecker();
                    RelationConfigWrapper simpleRelation;
                    synchronized (cacheInvalidChecker) {
                        // super.getConfig builds the wrapper from the store, not from this cache.
                        simpleRelation = super.getConfig();
                        cacheInvalidChecker.refreshTemp();
                    }
                    relationConf.setCachedObject(simpleRelation);
                    relationConf.refresh();
                }
            }
        }
        return (RelationConfigWrapper) relationConf.getCachedObject();
    }

    private boolean isCacheValid() {
        return null != relationConf.getCachedObject() && relationConf.isCacheValid();
    }
}
