/*
 * Starts a background job that walks every cache known to the concurrent cache manager and evicts
 * expired elements, first one minute after registration and then every configured number of
 * minutes. The period is read once, at registration, so later config changes do not alter the
 * schedule. Each cache is handled on its own, so a failure in one is logged and the rest still
 * run.
 */
package com.solberix.activate.register;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.config.SystemConfigManager;
import com.solberix.ehcache.ConcurrentCacheManager;
import com.fr.log.FineLoggerFactory;
import com.fr.third.net.sf.ehcache.Cache;

import java.util.concurrent.TimeUnit;

/**
 * 清除缓存
 **/
public class CacheEvictExpiredSchedulerRegister implements SpiderRegister {
    /**
     * This is the initial delay in minutes, matching the TimeUnit used when scheduling.
     */
    private final long DELAY = 1;

    @Override
    public void register() {
        long period = SystemConfigManager.getSystemConfig().getCacheEvictExpiredPeriod();
        ExecutorServiceFactory.newScheduledThreadPool(2, new DefaultThreadFactory("ScheduledThreadPool")).scheduleAtFixedRate(this::execute, DELAY, period, TimeUnit.MINUTES);
        FineLoggerFactory.getLogger().info("CacheEvictExpiredScheduler working");
    }

    @Override
    public String getName() {
        return "CacheEvictExpiredScheduler";
    }

    private void execute() {
        String[] allCacheName = getAllCacheName();
        for (String cacheName : allCacheName) {
            evictExpiredElements(cacheName);
        }
        FineLoggerFactory.getLogger().info("CacheEvictExpiredElementsJob finished");
    }

    private String[] getAllCacheName() {
        return ConcurrentCacheManager.getInstance().getAllCacheNames();
    }

    private void evictExpiredElements(String cacheName) {
        try {
            Cache cache = ConcurrentCacheManager.getInstance().getCache(cacheName);
            // A name with no cache behind it is skipped without logging.
            if (null == cache) {
                return;
            }
            cache.evictExpiredElements();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("cache :" + cacheName, e);
        }
    }
}
