/*
 * Adds a cache slot to the relation configuration: callers store any object with setCachedObject
 * and check isCacheValid before reusing it. Change notifications and refresh both forward to the
 * CacheInvalidChecker while holding its lock.
 */
package com.solberix.common.internalimp.config.conf.relation.config;

import com.solberix.common.internalimp.config.conf.CacheInvalidChecker;
import com.fr.config.Configuration;
import com.fr.config.holder.ConfigChangeListener;
import com.fr.config.utils.SyncUtils;
import com.fr.transaction.ValidateProxy;

public class RelationCacheConfiguration extends AbstractRelationConfiguration implements ConfigChangeListener {
    private CacheInvalidChecker cacheInvalidChecker = new CacheInvalidChecker();

    public RelationCacheConfiguration() {
        super();
        // Registering in the constructor makes every instance a listener from creation.
        ValidateProxy.getInstance().getValidateManager().registerListener(this);
    }

    public Object getCachedObject() {
        return cachedObject;
    }

    public void setCachedObject(Object cachedObject) {
        this.cachedObject = cachedObject;
    }

    private Object cachedObject;

    public boolean isCacheValid() {
        // Valid only when the checker reports no invalidation and SyncUtils.getStatus() returns
        // false.
        return !cacheInvalidChecker.isCacheInvalid() && !cacheInTX();
    }

    private boolean cacheInTX() {
        return SyncUtils.getStatus();
    }

    public void refresh() {
        synchronized (cacheInvalidChecker) {
            cacheInvalidChecker.refresh();
        }
    }

    public CacheInvalidChecker getCacheInvalidChecker() {
        return cacheInvalidChecker;
    }

    @Override
    public void change() {
        synchronized (cacheInvalidChecker) {
            cacheInvalidChecker.change();
        }
    }

    @Override
    public boolean accept(Class<? extends Configuration> aClass) {
        // Exact class equality means an update targeting CommonCheckedRelation does not notify
        // CommonDefaultRelation, matching the target that update declares.
        return getClass().equals(aClass);
    }
}
