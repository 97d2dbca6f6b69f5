/*
 * Serves the relation config from a relation cache configuration's cached object, and rebuilds it
 * through the parent delegate only when nothing is cached or the configuration reports the cache
 * invalid.
 */
package com.solberix.spider.conf.internalimp.config.store.relation.conf;

import com.solberix.common.internalimp.config.conf.CacheInvalidChecker;
import com.solberix.common.internalimp.config.conf.relation.config.RelationCacheConfiguration;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;

public class RelationCacheConfDelegate extends AbstractRelationConfDelegate {
    private RelationCacheConfiguration relationConf;

    public RelationCacheConfDelegate(RelationCacheConfiguration relationConf) {
        super(relationConf);
        this.relationConf = relationConf;
    }

    @Override
    public RelationConfigWrapper getConfig() {
        // Double-checked: the unlocked check keeps the usual path free of locking, and the second
        // check inside the lock stops several threads from rebuilding at once.
        if (!isCacheValid()) {
            synchronized (this) {
                if (!isCacheValid()) {
                    CacheInvalidChecker cacheInvalidChecker = relationConf.getCacheInvalidChecker();
                    RelationConfigWrapper simpleRelation;
                    // The build and refreshTemp run under the checker's own monitor, so they
                    // cannot interleave with other blocks synchronized on that same checker.
                    synchronized (cacheInvalidChecker) {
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

    /**
     * A null cached object always counts as invalid, whatever the configuration's own validity
     * flag says.
     */
    private boolean isCacheValid() {
        return null != relationConf.getCachedObject() && relationConf.isCacheValid();
    }
}
