/*
 * Central access point for the local database layer. It resolves the configured root folder,
 * creating it under a write lock when absent, and opens or creates named DBs under a lock on that
 * name. One DB for the configured default name is cached in a shared static field. getCacheDB
 * fills that cache lazily and clearCachedDB empties it, so the next call reloads. Cluster mode is
 * always reported as off, and each call to getLockManager returns a new local lock manager.
 */
package com.solberix.spider.direct;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.DBManager;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.io.LocalFileSystem;
import com.solberix.spider.local.LocalDBManager;
import com.solberix.spider.local.LocalPathManager;
import com.solberix.spider.lock.Lock;
import com.solberix.spider.lock.LockManager;
import com.solberix.spider.lock.common.model.LockPath;
import com.solberix.spider.lock.local.LocalLockManager;
import com.fr.log.FineLoggerFactory;
import com.fr.third.guava.annotations.VisibleForTesting;
import com.fr.third.org.apache.commons.lang3.StringUtils;

public class ExecuteContext {
    public static final String LOCK_ROOT_PATH = "ROOT";
    private static volatile DB db;

    public static boolean isClusterMode() {
        return false;
    }

    /**
     * Reads the root path from client config on every call and makes sure the folder exists before
     * passing it to LocalDBManager.
     */
    public static DBManager getDBManager() {
        String rootPath = ClientConfig.INSTANCE.get(ClientPropertyKey.LOCAL_ROOT_PATH);
        FileSystem fs = LocalFileSystem.get();
        //检查rootPath的存在性
        createRootPathIfNotExists(rootPath, fs);
        return LocalDBManager.get(rootPath);
    }

    /**
     * 根目录不存在时及时创建
     */
    @VisibleForTesting
    public static void createRootPathIfNotExists(String rootPath, FileSystem fs) {
        // The check is done twice. The cheap isFolder test skips locking when the folder exists,
        // and the repeat under the ROOT write lock avoids creating a folder that a previous lock
        // holder already made.
        if (!fs.isFolder(rootPath)) {
            Lock lock = ExecuteContext.getLockManager().writeLock(new LockPath(LOCK_ROOT_PATH));
            lock.lock();
            try {
                if (!fs.isFolder(rootPath)) {
                    fs.createFolder(rootPath);
                    FineLoggerFactory.getLogger().debug("create folder: {}", rootPath);
                }
            } finally {
                lock.unlock();
            }
        }
    }

    public static DB getCacheDB() {
        // Lazily loads the default DB once. Because db is volatile, the unsynchronized read sees a
        // fully assigned value. The second check inside the synchronized block returns a DB that
        // another thread loaded meanwhile.
        if (null == db) {
            synchronized (ExecuteContext.class) {
                if (null != db) {
                    return db;
                }
                String cacheDBName = getCacheDBName();
                db = getDB(cacheDBName);
                return db;
            }
        }
        return db;
    }

    public static DB getDB(String dbName) {
        // Returns the cached instance when the names match. Otherwise a handle is opened or
        // created and is not stored in the cache.
        if (db != null && db.getDBName().equals(dbName)) {
            return db;
        }
        DBManager dbManager = getDBManager();
        // A null or empty name falls back to the configured default DB name.
        if (StringUtils.isEmpty(dbName)) {
            dbName = getCacheDBName();
        }
        if (dbManager.exist(dbName)) {
            return dbManager.openDB(dbName);
        }
        // Locks the path ROOT/dbName and rechecks existence under the lock, so a caller that lost
        // the race opens the DB instead of creating it again.
        Lock lock = ExecuteContext.getLockManager().writeLock(new LockPath(LOCK_ROOT_PATH, dbName));
        lock.lock();
        try {
            if (dbManager.exist(dbName)) {
                return dbManager.openDB(dbName);
            } else {
                return dbManager.createDB(dbName);
            }
        } finally {
            lock.unlock();
        }
    }

    public static String getDBPath() {
        PathManager pathManager = LocalPathManager.get();
        String rootPath = ClientConfig.INSTANCE.get(ClientPropertyKey.LOCAL_ROOT_PATH);
        String dbName = ClientConfig.INSTANCE.get(ClientPropertyKey.LOCAL_DEFAULT_DB);
        return pathManager.getDBPath(rootPath, dbName);
    }

    public static String getCacheDBName() {
        return ClientConfig.INSTANCE.get(ClientPropertyKey.LOCAL_DEFAULT_DB);
    }

    public static LockManager getLockManager() {
        return new LocalLockManager();
    }

    /**
     * Clears under the class lock, so it cannot interleave with getCacheDB's loading block.
     */
    public static void clearCachedDB() {
        synchronized (ExecuteContext.class) {
            db = null;
        }
    }
}
