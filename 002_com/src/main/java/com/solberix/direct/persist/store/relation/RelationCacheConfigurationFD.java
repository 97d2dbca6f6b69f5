/*
 * Relation configuration that holds one cached object of any type and reports whether that object
 * may still be used. Validity combines a CacheInvalidChecker with SyncUtils.getStatus(). The
 * checker is marked by change() notifications and reset by refresh().
 */
package com.solberix.direct.persist.store.relation;

import com.solberix.direct.persist.conf.CacheInvalidChecker;
import com.fr.config.Configuration;
import com.fr.config.holder.ConfigChangeListener;
import com.fr.config.utils.SyncUtils;
import com.fr.transaction.ValidateProxy;

public class RelationCacheConfigurationFD extends AbstractRelationConfigurationFD implements ConfigChangeListener {

    private CacheInvalidChecker cacheInvalidChecker = new CacheInvalidChecker();

    public RelationCacheConfigurationFD() {
        // Registers in the constructor, so every instance receives change callbacks, filtered by
        // accept.
        ValidateProxy.getInstance().getValidateManager().registerListener(this);
    }

    private Object cachedObject;

    public Object getCachedObject() {
        return cachedObject;
    }

    public void setCachedObject(Object cachedObject) {
        this.cachedObject = cachedObject;
    }

    public boolean isCacheValid() {
        return !cacheInvalidChecker.isCacheInvalid() && !cacheInTX();
    }

    private boolean cacheInTX() {
        return SyncUtils.getStatus();
    }

    public void refresh() {
        // Uses the checker's own monitor, so refresh and change cannot interleave.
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
    public boolean accept(Class<? extends Configuration> configClass) {
        // Exact class match: an instance accepts only its own runtime class, not a parent or
        // sibling class.
        return this.getClass().equals(configClass);
    }
}
