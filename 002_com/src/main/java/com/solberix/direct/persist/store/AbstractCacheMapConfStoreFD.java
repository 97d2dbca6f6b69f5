/*
 * Adds cache bookkeeping to the map-backed configuration store. The constructor registers the
 * instance with the validate manager as a change listener. change() and refresh() forward to a
 * CacheInvalidChecker under a lock on that checker, and isCacheValid reports the checker's state
 * negated. A separately held cached object is read and written under a lock on the store itself.
 */
package com.solberix.direct.persist.store;

import com.solberix.direct.persist.conf.CacheInvalidChecker;
import com.fr.config.Configuration;
import com.fr.config.holder.ConfigChangeListener;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.transaction.ValidateProxy;

import java.util.Map;

public abstract class AbstractCacheMapConfStoreFD<K, V> extends AbstractConfStoreFD<K, V> implements ConfigChangeListener {
    private CacheInvalidChecker cacheInvalidChecker;
    private volatile Object cachedObject;

    public AbstractCacheMapConfStoreFD(ObjectMapConf<Map<K, V>> mapHolder) {
        super(mapHolder);
        cacheInvalidChecker = new CacheInvalidChecker();
        ValidateProxy.getInstance().getValidateManager().registerListener(this);
    }

    @Override
    public Map<K, V> getAllConf() {
        // Unlike the base class, this returns the holder's map without copying it into a new
        // HashMap.
        return mapHolder.get();
    }

    @Override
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
        return !cacheInvalidChecker.isCacheInvalid();
    }

    /**
     * 获取当前缓存结果
     *
     * @return 缓存内容
     */
    public Object getCached() {
        synchronized (this) {
            return cachedObject;
        }
    }

    /**
     * 更新缓存结果
     *
     * @param cachedObject 更新后的缓存结果
     */
    public void setCached(Object cachedObject) {
        synchronized (this) {
            this.cachedObject = cachedObject;
        }
    }

    @Override
    public boolean accept(Class<? extends Configuration> configClass) {
        // Uses exact class equality, so a superclass or a different subclass of this store is
        // rejected.
        return getClass().equals(configClass);
    }
}
