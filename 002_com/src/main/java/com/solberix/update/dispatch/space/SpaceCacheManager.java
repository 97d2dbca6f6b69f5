/*
 * Caches disk-space figures in two cache-backed stores: one overall entry under DEFAULT_KEY and
 * one entry per table alias. Overall figures are computed only by refreshSync or refreshAsync and
 * are otherwise just read back, while table figures are computed on a cache miss. Slow checks can
 * run on a shared pool of four threads, and failures are logged and produce empty result beans.
 */
package com.solberix.update.dispatch.space;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.burger.api.bean.configuration.update.SpaceResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.SpaceDetailResultBean;
import com.solberix.ehcache.ConcurrentCacheManager;
import com.solberix.spider.common.api.structure.store.Store;
import com.solberix.spider.direct.SpaceCheckToolFactory;
import com.solberix.update.core.impl.common.AdapterCacheConfigs;
import com.solberix.update.core.impl.common.CacheStore;
import com.solberix.update.core.impl.utils.DistributeSpaceManagerUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.net.sf.ehcache.Cache;

import java.util.concurrent.ExecutorService;

public enum SpaceCacheManager {
    INSTANCE;
    private Store<String, SpaceDetailResultBean> store;
    private Store<String, SpaceResultBean> tableStore;
    /**
     * Static fields of an enum are assigned only after INSTANCE is constructed, so the constructor
     * and init must not read this key.
     */
    private static String DEFAULT_KEY = "default_key";

    SpaceCacheManager() {
        init();
    }
    /**
     * Although written after the constructor, this initializer runs before the constructor body,
     * so the pool exists once INSTANCE is built.
     */
    private ExecutorService service = ExecutorServiceFactory.newFixedThreadPool(4, new DefaultThreadFactory("space-cache"));

    private void init() {
        ConcurrentCacheManager cacheManager = ConcurrentCacheManager.create();
        Cache cache = cacheManager.addCache(AdapterCacheConfigs.getSpaceInfoCacheConfig());
        Cache tableCache = cacheManager.addCache(AdapterCacheConfigs.getTableSpaceInfoCacheConfig());
        store = new CacheStore<>(cache);
        tableStore = new CacheStore<>(tableCache);
    }

    public SpaceDetailResultBean getUpdateSpaceInfo() {
        // A miss returns a fresh empty bean without storing it or starting a refresh.
        SpaceDetailResultBean updateSpaceInfo = store.get(DEFAULT_KEY);
        if (!NullUtils.isNull(updateSpaceInfo)) {
            FineLoggerFactory.getLogger().info("get SpaceInfo from cache");
            return updateSpaceInfo;
        } else {
            return new SpaceDetailResultBean();
        }
    }

    public void addUpdateSpaceInfo(SpaceDetailResultBean updateSpaceInfo) {
        // A null bean is ignored, so this cannot be used to clear the entry.
        if (!NullUtils.isNull(updateSpaceInfo)) {
            store.put(DEFAULT_KEY, updateSpaceInfo);
        }
    }

    public void refreshSync() {
        SpaceDetailResultBean spaceInfo = createUpdateSpaceInfo();
        // The result is stored even when the computation failed, so the entry then holds an empty
        // bean.
        store.put(DEFAULT_KEY, spaceInfo);
    }

    public void refreshAsync() {
        // The returned Future is dropped, so callers cannot wait for or observe the refresh.
        service.submit(this::refreshSync);
    }

    public void clear() {
        // Rebuilds both stores from a new cache manager, which drops per-table entries, then seeds
        // the overall entry with an empty bean.
        init();
        store.put(DEFAULT_KEY, new SpaceDetailResultBean());
    }

    public SpaceResultBean getCachedTableUsedSpace(String tableAlias) {
        SpaceResultBean tableUsedSpace = tableStore.get(tableAlias);
        if (NullUtils.isNull(tableUsedSpace)) {
            // On a miss the size is measured on the caller's thread before returning.
            tableUsedSpace = updateTableSpace(tableAlias);
        }
        return tableUsedSpace;
    }

    public void updateTableSpaceAsync(String tableAlias) {
        service.submit(() -> updateTableSpace(tableAlias));
    }

    public SpaceResultBean updateTableSpace(String tableAlias) {
        SpaceResultBean tableSpaceInfo = new SpaceResultBean();
        try {
            long value = SpaceCheckToolFactory.getSpaceCheckTool().getTableSpaceUsed(tableAlias);
            tableSpaceInfo = DistributeSpaceManagerUtils.getSpaceInfoByLongValue(value);
            // Reached only when measuring succeeds, so a failed alias stays uncached and is
            // measured again on its next lookup.
            tableStore.put(tableAlias, tableSpaceInfo);
            FineLoggerFactory.getLogger().info("update {} disk size {}", tableAlias, value);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return tableSpaceInfo;
    }


    private SpaceDetailResultBean createUpdateSpaceInfo() {
        SpaceDetailResultBean spaceInfo = new SpaceDetailResultBean();
        try {
            long start = System.currentTimeMillis();

            long totalSize = (long) getDiskSpaceInfo().getSpace();
            // Used is the database's occupied space, and remaining is the partition's usable size.
            long usableSize = (long) getAllOccupySpaceInfo().getSpace();
            long remaining = (long) getUsefulSpaceInfo().getSpace();

            // The setters run only after all three reads succeed, so any failure leaves every
            // figure in the bean unset.
            spaceInfo.setTotal(totalSize);
            spaceInfo.setUsed(usableSize);
            spaceInfo.setRemaining(remaining);

            FineLoggerFactory.getLogger().info("create space info cost:{} ms", System.currentTimeMillis() - start);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return spaceInfo;
    }

    public SpaceResultBean getAllOccupySpaceInfo() {
        long value = SpaceCheckToolFactory.getSpaceCheckTool().getDBSpaceUsed();
        return DistributeSpaceManagerUtils.getSpaceInfoByLongValue(value);
    }

    public SpaceResultBean getDiskSpaceInfo() {
        long value = SpaceCheckToolFactory.getSpaceCheckTool().getPartitionTotalSize();
        return DistributeSpaceManagerUtils.getSpaceInfoByLongValue(value);
    }

    public SpaceResultBean getUsefulSpaceInfo() {
        long value = SpaceCheckToolFactory.getSpaceCheckTool().getPartitionUsableSize();
        return DistributeSpaceManagerUtils.getSpaceInfoByLongValue(value);
    }

}
