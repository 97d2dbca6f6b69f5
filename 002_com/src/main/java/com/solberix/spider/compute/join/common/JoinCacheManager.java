/*
 * Process-wide singleton that finds stored relation tables for join entities and clears the join
 * caches of tables. A lookup turns a join's cache name into a name prefixed by its left table,
 * builds a RelationMatcher for it, and scans the database's tables whose names start with ##R#,
 * reading each one's relation-name file. Depending on configuration, clearing runs at once on the
 * database or goes through a concurrent pending set. registerDeleteCache fills that set and
 * clearPendingCache drains it on a background task, so several requests for the same table between
 * runs fold into one entry.
 */
package com.solberix.spider.compute.join.common;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.io.Input;
import com.solberix.spider.common.task.service.BackgroundService;
import com.solberix.spider.compute.join.relation.matcher.RelationMatcher;
import com.solberix.spider.compute.join.relation.matcher.RelationMatcherFactory;
import com.solberix.spider.compute.join.struct.JoinCacheName;
import com.solberix.spider.db.AbstractDB;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import org.spark_project.jetty.util.ConcurrentHashSet;

public enum  JoinCacheManager {
    INSTANCE;

    /**
     * Entries compare by database name and table name, not by DB instance, so registering the same
     * table twice keeps one entry.
     */
    private Set<DBTable> pendingDeletedSet = new ConcurrentHashSet<>();

    /**
     * 注册需要删除 join cache 的表
     *
     * @param db:db
     * @param tableName:tableName
     */
    private void registerDeleteCache(DB db, String tableName) {
        FineLoggerFactory.getLogger().debug("注册待删除join cache表：db:{}, table:{}", db.getDBName(), tableName);
        pendingDeletedSet.add(new DBTable(db, tableName));
        FineLoggerFactory.getLogger().debug("***********待删除cache相关表：***********");
        // Logs the whole pending set after each addition, at debug level.
        for(DBTable dbTable : pendingDeletedSet) {
            FineLoggerFactory.getLogger().debug("db:{}, table:{}", dbTable.getDb().getDBName(), dbTable.getTableName());
        }
        FineLoggerFactory.getLogger().debug("******************************************");
    }

    /**
     * Each table leaves the pending set before its join cache is cleared, so a table registered
     * again meanwhile is cleared again by the task of that registration.
     */
    private void clearPendingCache() {
        for (DBTable dbTable : pendingDeletedSet) {
            pendingDeletedSet.remove(dbTable);
            dbTable.getDb().clearJoinCache(dbTable.getTableName());
        }
    }


    /**
     * Prefixes the cache name with the left child's table name, with the dummy marker stripped,
     * plus _R_, unless the name already starts with that prefix: left table sales with cache name
     * orders gives sales_R_orders, while sales_R_orders stays as it is.
     */
    public String analyzeRelationName(DSJoinEntity entity) {
        String requestedCacheName = entity.getCacheName();
        DSEntity leftEntity = DSEntityFacade.getLeftChildEntity(entity);
        String leftTable = DummyNameHelper.stripIfDummy(leftEntity.getTableName());
        return ensureRelationName(requestedCacheName, leftTable);
    }

    /**
     * Exceptions from the matcher factory or the scan are logged as warnings and turned into null.
     * A failure while building the name comes before the try and propagates.
     */
    public JoinCacheName checkRelationCache(DSJoinEntity entity) {
        String requestedCacheName = analyzeRelationName(entity);
        try {
            RelationMatcher relationMatcher = RelationMatcherFactory.matcher(requestedCacheName);
            return checkRelationCache(entity, relationMatcher);
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn(t, "error in finding relation table, ignored and return null");
            return null;
        }
    }

    /**
     * Same lookup with a matcher supplied by the caller; no match gives an empty Optional, and any
     * Throwable from the function or the scan is logged at debug and also gives empty.
     */
    public Optional<JoinCacheName> checkRelationCache(DSJoinEntity entity, Function<String, RelationMatcher> function) {
        String requestedCacheName = analyzeRelationName(entity);
        try {
            RelationMatcher relationMatcher = function.apply(requestedCacheName);
            return Optional.ofNullable(checkRelationCache(entity, relationMatcher));
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().debug("error in finding relation table, ignored :{}", t);
            return Optional.empty();
        }
    }
    /**
     * Returns the first relation table, in the order listAllTablesIncludingInternal gives them,
     * whose stored relation name the matcher accepts for a query, or null if none does. The
     * entity's DB must be an AbstractDB for the cast.
     */
    public JoinCacheName checkRelationCache(DSJoinEntity entity, RelationMatcher relationMatcher) {
        AbstractDB db = (AbstractDB) entity.getDB();
        Platform platform = db.getPlatform();
        PathManager pathManager = platform.getPathManager();
        List<String> allTables = db.listAllTablesIncludingInternal();
        for(String relationTableName:allTables){
            if(relationTableName.startsWith("##R#")){
                String relationNameFilePath=pathManager.join(db.getDBPath(),relationTableName, "relation-name");
                // A table whose relation-name file cannot be opened or read is logged at debug and
                // skipped, so one broken table does not stop the scan.
                try(Input input = platform.getStreamInput(relationNameFilePath);) {
                    String relationName = input.readString();
                    if(relationMatcher.matchForQuery(relationName)){
                        return new JoinCacheName(relationName,relationTableName);
                    }
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().debug("error in finding relation table, ignored: {}", e);
                }
            }
        }
        return null;
    }

    private String ensureRelationName(String cacheName, String leftTableName) {
        String prefix = leftTableName + "_R_";
        if (!cacheName.startsWith(prefix)) {
            cacheName = prefix + cacheName;
        }
        return cacheName;
    }

    public void clearJoinCache(DB db, String tableName) {
        // With the direct-delete option on, the cache is cleared now; otherwise the table is
        // recorded in the pending set, which a background task then clears.
        if(ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.JOIN_CACHE_DELETE_DIRECT)){
            db.clearJoinCache(tableName);
        } else {
            registerDeleteCache(db, tableName);
            // Every call submits its own task, so a task that runs after an earlier one has
            // drained the set finds nothing left to clear.
            BackgroundService.INSTANCE.submit(this::clearPendingCache);
        }
    }


    private static class DBTable {
        private DB db;
        private String tableName;

        private DBTable(DB db, String tableName) {
            this.db = db;
            this.tableName = tableName;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DBTable && AssistUtils.equals(this.tableName, ((DBTable) o).tableName) &&
                    AssistUtils.equals(this.db.getDBName(), ((DBTable) o).db.getDBName());
        }

        @Override
        public int hashCode() {
            return AssistUtils.hashCode(tableName, db.getDBName());
        }

        private DB getDb() {
            return db;
        }

        private String getTableName() {
            return tableName;
        }
    }
}
