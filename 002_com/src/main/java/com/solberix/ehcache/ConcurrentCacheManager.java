/*
 * Builds one Ehcache CacheManager per process behind a lazy singleton, and adds or finds caches on
 * it by name; addCache and getCacheOrCreate are synchronized on the instance, so the check for a
 * cache and the adding of it happen as one step.
 */
package com.solberix.ehcache;

import com.fr.third.net.sf.ehcache.Cache;
import com.fr.third.net.sf.ehcache.CacheManager;
import com.fr.third.net.sf.ehcache.config.CacheConfiguration;
import com.fr.third.net.sf.ehcache.config.Configuration;

import java.util.function.Function;

/**
 * The cache manager of the engine; one for the process. Caches are added by configuration and found
 * by name, safely from several threads.
 */
public final class ConcurrentCacheManager {

    private static final String MANAGER_NAME = "engine-cache-manager";

    /**
     * volatile, so a thread that sees it non-null without the lock also sees a fully built
     * manager.
     */
    private static volatile ConcurrentCacheManager instance;

    private final CacheManager cacheManager;

    private ConcurrentCacheManager() {
        Configuration configuration = new Configuration();
        configuration.setName(MANAGER_NAME);
        configuration.setUpdateCheck(false);
        this.cacheManager = CacheManager.newInstance(configuration);
    }

    public static ConcurrentCacheManager getInstance() {
        if (instance == null) {
            synchronized (ConcurrentCacheManager.class) {
                // Checked again under the lock, so two threads that both saw null build only one
                // manager.
                if (instance == null) {
                    instance = new ConcurrentCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * @return the cache manager of the process
     */
    public static ConcurrentCacheManager create() {
        // Returns the same instance as getInstance.
        return getInstance();
    }

    /**
     * Adds a cache of the configuration, or gives the cache of its name when there is one.
     */
    public synchronized Cache addCache(CacheConfiguration configuration) {
        // A second call with the same name gets the existing cache instead of adding a duplicate.
        Cache cache = cacheManager.getCache(configuration.getName());
        if (cache == null) {
            cache = new Cache(configuration);
            cacheManager.addCache(cache);
        }
        return cache;
    }

    /**
     * @return the cache of the name, or null
     */
    public Cache getCache(String name) {
        return cacheManager.getCache(name);
    }

    /**
     * @return the cache of the key; made from the configuration the function gives for its name
     * when there is none
     */
    public synchronized Cache getCacheOrCreate(CacheKeyFactory.CacheKey key, Function<String, CacheConfiguration> configurationCreator) {
        Cache cache = cacheManager.getCache(key.getName());
        if (cache == null) {
            // Reenters the same monitor through addCache, which Java's reentrant locks allow.
            cache = addCache(configurationCreator.apply(key.getName()));
        }
        return cache;
    }

    public String[] getAllCacheNames() {
        return cacheManager.getCacheNames();
    }
}
