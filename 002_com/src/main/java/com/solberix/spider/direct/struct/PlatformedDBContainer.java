/*
 * Keeps a DB reference that can outlive serialization. The DB itself is transient, while its
 * platform, name and path are stored so that getDB can reopen it on demand. estimatedSize reports
 * a size to Spark through KnownSizeEstimation.
 */
package com.solberix.spider.direct.struct;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.direct.ExecuteContext;

import org.apache.spark.util.KnownSizeEstimation;

public class PlatformedDBContainer implements DBContainer, KnownSizeEstimation {
    /**
     * Transient, so it is null after deserialization until getDB resolves it again.
     */
    private transient DB db;
    private String dbName;
    private String dbPath;
    private Platform platform;

    public PlatformedDBContainer() {
    }

    public PlatformedDBContainer(DB db) {
        this.db = db;
        if (db != null) {
            this.platform = db.getPlatform();
            this.dbName = db.getDBName();
            this.dbPath = db.getDBPath();
        }
    }

    /**
     * When no platform was recorded, this asks the DB, which can trigger getDB's fallback lookup.
     */
    public Platform getPlatform() {
        if (platform == null) {
            return getDB().getPlatform();
        }
        return platform;
    }

    /**
     * Resolution order: the held DB, then the platform lookup by path and name, then
     * ExecuteContext's cache DB. The result is kept in the field, so the lookup happens once per
     * instance while it succeeds.
     */
    @Override
    public DB getDB() {
        if (db == null) {
            if (platform != null) {
                try {
                    db = platform.getDB(dbPath, dbName);
                } catch (Exception e) {
                    //忽略掉异常
                }
            }
            if (db == null) {
                db = ExecuteContext.getCacheDB();
            }
        }
        return db;
    }

    @Override
    public long estimatedSize() {
      // The platform and the DB are not counted. A three-character dbName adds 3*2+40 = 46, and a
      // null string adds 0.
      return 64 + estimateStringSize(dbName) + estimateStringSize(dbPath);
    }

    private long estimateStringSize(String str) {
        return str != null ? ((long)str.length() << 1) + 40 : 0;
    }
}
