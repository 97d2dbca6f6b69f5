/*
 * Extends the transactional map store with one cached object slot and a CacheInvalidChecker that
 * callers consult before reusing the cached object. The checker's change and refresh calls are
 * serialized on the checker itself, while reads and writes of the cached object lock on the store.
 * Each instance registers itself as a configuration change listener as soon as it is constructed.
 */
package com.solberix.spider.conf.internalimp.config.store;

import com.solberix.common.internalimp.config.conf.CacheInvalidChecker;
import com.fr.config.Configuration;
import com.fr.config.holder.ConfigChangeListener;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.config.utils.SyncUtils;
import com.fr.transaction.ValidateProxy;

import java.util.Map;

public abstract class AbstractCacheMapConfStore<K, V> extends AbstractConfStore<K, V> implements ConfigChangeListener {
    private volatile Object cachedObject;
    private CacheInvalidChecker cacheInvalidChecker = new CacheInvalidChecker();

    public AbstractCacheMapConfStore(ObjectMapConf<Map<K, V>> mapHolder) {
        super(mapHolder);
        // Registration happens in the constructor, so every instance, including each subclass
        // instance, is registered as a listener.
        ValidateProxy.getInstance().getValidateManager().registerListener(this);
    }

    @Override
    public Map<K, V> getAllConf() {
        // Returns the holder's map directly, whereas the base class returns a HashMap copy.
        return mapHolder.get();
    }

    public void change() {
        synchronized (cacheInvalidChecker) {
            cacheInvalidChecker.change();
        }
    }

    public void refresh() {
        synchronized (cacheInvalidChecker) {
            cacheInvalidChecker.refresh();
        }
    }

    public CacheInvalidChecker getCacheInvalidChecker() {
        return cacheInvalidChecker;
    }

    public boolean isCacheValid() {
        // The cache counts as invalid while the checker reports it invalid or while
        // SyncUtils.getStatus() is true.
        return !cacheInvalidChecker.isCacheInvalid() && !cacheInTX();
    }

    private boolean cacheInTX() {
        return SyncUtils.getStatus();
    }

    public Object getCached() {
        synchronized (this) {
            return cachedObject;
        }
    }

    public void setCached(Object obj) {
        synchronized (this) {
            cachedObject = obj;
        }
    }

    /**
     * Compares the classes exactly, so a subclass or superclass of this store is not accepted.
     */
    public boolean accept(Class<? extends Configuration> aClass) {
        return this.getClass().equals(aClass);
    }
}
