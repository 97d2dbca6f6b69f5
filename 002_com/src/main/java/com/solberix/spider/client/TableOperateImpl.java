/*
 * Carries out client table operations against a DB: creating, deleting, renaming and copying
 * tables, loading and appending rows, iterating rows, moving the local root directory, and
 * rebuilding join caches. Most mutations lock the table's path through acquireTableLock and
 * release it in a finally block. Two-table operations lock the source first and release the
 * destination first. The DB is resolved once by getDb and kept in a field until switchRootPath
 * clears it. load and appendData keep the TableLoadProcess of their latest run, and join cache
 * generation records its status in a GenerateInfo entry and unlocks every lock the generators
 * added to a shared map.
 */
package com.solberix.spider.client;

import com.solberix.base.lambda.Action0;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSLoadException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.common.exception.DSLockNotAcquiredException;
import com.solberix.spider.common.struct.RowCount;
import com.solberix.spider.compute.join.common.JoinCacheManager;
import com.solberix.spider.compute.join.relation.JoinCacheUtils;
import com.solberix.spider.compute.join.relation.PartRelationAnalyzer;
import com.solberix.spider.compute.join.relation.PartRelationGenerator;
import com.solberix.spider.compute.join.relation.RelationGenerator;
import com.solberix.spider.compute.join.relation.matcher.RelationMatcherFactory;
import com.solberix.spider.compute.join.struct.JoinCacheName;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.compute.join.util.JoinNameUtils;
import com.solberix.spider.context.SpiderContext;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.DBManager;
import com.solberix.spider.db.builder.BaseFieldsSchemaBuilder;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.TableRowIteratorWithLock;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.db.table.sync.loading.LoadContext;
import com.solberix.spider.db.table.sync.loading.LoadResultInfo;
import com.solberix.spider.db.table.sync.loading.RowIterator;
import com.solberix.spider.db.table.sync.loading.TableInfoUtil;
import com.solberix.spider.db.table.sync.loading.TableLoad;
import com.solberix.spider.db.table.sync.loading.TableLoadProcess;
import com.solberix.spider.db.table.writer.ConflictDicGenerator;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.generate.GenerateInfoManagerDriver;
import com.solberix.spider.generate.entity.GenerateInfo;
import com.solberix.spider.generate.entity.GenerateInfoKey;
import com.solberix.spider.generate.entity.GenerateInfoType;
import com.solberix.spider.generate.entity.GenerateState;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.lock.Lock;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;
import com.solberix.spider.sparksql.DataFrameManager;
import com.solberix.spider.sparksql.relation.strategy.OriginalSameRelationStrategy;
import com.fr.log.FineLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;

public class TableOperateImpl implements TableOperate {
    /**
     * Null until load or appendData runs; each such call replaces it with that run's process.
     */
    private TableLoadProcess tableLoadProcess;
    /**
     * Set by the first getDb call and reset to null only by clearCachedDB, which switchRootPath
     * calls.
     */
    private DB db;

    /**
     * Once db is set, dbName is ignored: getDb("a") followed by getDb("b") returns the DB for "a"
     * both times, until clearCachedDB runs.
     */
    private DB getDb(String dbName) {
        if (db == null) {
            db = ExecuteContext.getDB(dbName);
        }
        return db;
    }

    @Override
    public TableLoadProcess getTableLoadProcess() {
        return tableLoadProcess;
    }

    @Override
    public void createTable(TableLocation location, TableTypeInfo tableTypeInfo) {
        DB db = getDb(location.getDBName());
        // The write lock on the table name is held across both creation and commit, and the
        // finally block releases it even if either step throws.
        LockFacade lock = acquireTableLock(db, location.getTableName(), true);
        try {
            WritableTable table = db.createTable(TableInfoUtil.buildTableInfo(location.getTableName(), tableTypeInfo));
            table.commit();
        } finally {
            lock.unlock();
        }
    }


    @Override
    public void deleteTable(TableLocation location) {
        DB db = getDb(location.getDBName());
        LockFacade lock = acquireTableLock(db, location.getTableName(), true);
        try {
            db.deleteTable(location.getTableName());
            // The join cache is cleared after the table is gone: under the same write lock with the
            // direct-delete option on, so no reader sees the cache of a deleted table, else later
            // in the background.
            JoinCacheManager.INSTANCE.clearJoinCache(db, location.getTableName());
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isExist(TableLocation location) {
        DB db = getDb(location.getDBName());
        // Reads without taking a lock, as getTableInfo, listTables and countRow also do.
        return db.exist(location.getTableName());
    }

    @Override
    public boolean isFileExist(TableLocation location) {
        DB db = getDb(location.getDBName());
        // Checks for a folder named after the table, which is a separate question from the table
        // entry that isExist asks about.
        return db.existFolder(location.getTableName());
    }

    @Override
    public void renameTable(String dbName, String srcTableName, String destTableName) {
        DB db = getDb(dbName);
        // Both names are write-locked, source first. If acquiring the destination lock throws, the
        // outer finally still releases the source lock.
        LockFacade srcLock = acquireTableLock(db, srcTableName, true);
        try {
            LockFacade destLock = acquireTableLock(db, destTableName, true);
            try {
                db.renameTable(srcTableName, destTableName);
            } finally {
                destLock.unlock();
            }
        } finally {
            srcLock.unlock();
        }
    }

    @Override
    public void copyTableStructure(String dbName, String srcTableName, String destTableName) {
        DB db = getDb(dbName);
        // The source structure is only read, so a read lock is enough for it; the destination gets
        // a write lock.
        LockFacade srcLock = acquireTableLock(db, srcTableName, false);
        try {
            LockFacade destLock = acquireTableLock(db, destTableName, true);
            try {
                db.copyTableStructure(srcTableName, destTableName);
            } finally {
                destLock.unlock();
            }
        } finally {
            srcLock.unlock();
        }
    }

    @Override
    public TableInfo getTableInfo(TableLocation location) {
        DB db = getDb(location.getDBName());
        ReadableTable table = db.readTable(location.getTableName());
        return table.getTableInfo();
    }

    @Override
    public List<String> listTables(String dbName) {
        DB db = getDb(dbName);
        return db.listTables();
    }

    @Override
    public List<String> listDBs() {
        DBManager dbManager = ExecuteContext.getDBManager();
        // The read lock on the "ROOT" path comes from the manager's lock manager, not from any
        // single DB; a false waitLock ends the call with DSLockNotAcquiredException.
        Lock lock = dbManager.getLockManager().readLock(new LockPath("ROOT"));
        if (!lock.waitLock()) {
            throw new DSLockNotAcquiredException("cannot acquire lock for DBManager");
        }
        try {
            return dbManager.listDBs();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public LoadResultInfo load(RowIterator iterator, TableLocation location, TableTypeInfo tableTypeInfo,
                               LoadOptions options) throws DSLoadException {
        // The builder is cast to BaseFieldsSchemaBuilder so its build method yields the TableInfo
        // that the load context needs.
        TableBuilder tableBuilder = TableInfoUtil.createTableBuilder(location.getTableName(), tableTypeInfo);
        DB db = getDb(location.getDBName());
        LoadContext.Builder builder = new LoadContext.Builder(db, location.getTableName())
                .addPartitionSplitPolicy(options.getPartitionInfoList())
                .setTableInfo(((BaseFieldsSchemaBuilder<TableInfo, ?>) tableBuilder)
                        .build())
                .loadToDummy(options.isLoadToDummy())
                .setAsynOptions(options.getAsynOptions());
        // The LOAD_USE_BITMAP client setting chooses whether indexes are built during the load or
        // left out.
        if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.LOAD_USE_BITMAP)) {
            builder = builder.generateIndexWhileLoad();
        } else {
            builder = builder.notGenerateIndexWhileLoad();
        }
        TableLoad tableLoad = TableLoad.Default();
        // The field is assigned before loadData starts, so getTableLoadProcess returns this run's
        // process while it runs and after it throws.
        this.tableLoadProcess = tableLoad.recordProcess();
        return tableLoad.loadData(iterator, builder.build());
    }

    @Override
    public LoadResultInfo appendData(RowIterator iterator, TableLocation location) throws DSLoadException {
        DB db = getDb(location.getDBName());
        TableLoad tableLoad = TableLoad.Default();
        this.tableLoadProcess = tableLoad.recordProcess();
        return tableLoad.appendData(iterator, db, location.getTableName());
    }

    @Override
    public void createPartitions(TableLocation location, List<PartitionInfo> partitionInfoList) {
        DB db = getDb(location.getDBName());
        // Uses a fresh default TableLoad without recording its process, so tableLoadProcess still
        // refers to the last load or append.
        TableLoad.Default().createPartitions(partitionInfoList, db, location.getTableName());
    }

    private com.solberix.spider.db.table.partition.RowIterator getRowIterator(TableLocation location) {
        // Returns an unopened iterator; withRowIterator opens it and closes it.
        return new TableRowIteratorWithLock(getDb(location.getDBName()), location.getTableName());

    }

    @Override
    public void withRowIterator(TableLocation location,
                                Consumer<com.solberix.spider.db.table.partition.RowIterator> callback) {
        com.solberix.spider.db.table.partition.RowIterator rowIterator = getRowIterator(location);
        // Holds the failure from open or the callback, so that a later failure in close is
        // attached to it as suppressed instead of replacing it. When nothing failed, an exception
        // from close propagates as is.
        Throwable e = null;
        try {
            rowIterator.open();
            callback.accept(rowIterator);
        } catch (Throwable e1) {
            e = e1;
            // Rethrowing a Throwable compiles without a throws clause because the try body throws
            // no checked exceptions.
            throw e1;
        } finally {
            if (rowIterator != null) {
                if (e != null) {
                    try {
                        rowIterator.close();
                    } catch (Throwable e1) {
                        e.addSuppressed(e1);
                    }
                } else {
                    rowIterator.close();
                }
            }
        }
    }

    @Override
    public void forEachRow(TableLocation location, Consumer<Row> callback) {
        // The loop ends when next returns false, and the callback gets each row in iteration
        // order.
        withRowIterator(location, rowIterator -> {
            while (rowIterator.next()) {
                callback.accept(rowIterator.getRow());
            }
        });
    }

    @Override
    public void switchRootPath(String path) {
        // Works on the cache DB from ExecuteContext, not on the DB cached in this object.
        DB db = ExecuteContext.getCacheDB();
        FileSystem fileSystem = db.getPlatform().getFileSystem();
        // The destination is cleared before the whole-DB write lock is requested.
        checkDestPath(fileSystem, path);
        // An empty LockPath covers the whole DB.
        LockFacade lockFacade = acquireWriteLock(db);
        try {
            // The current root is read before the setting is changed, because it is the move's
            // source.
            String originalPath = ClientConfig.INSTANCE.get(ClientPropertyKey.LOCAL_ROOT_PATH);
            // The setting changes before the move, so if moveDirectory throws, the config already
            // names the new path.
            SpiderContext.modifyDefaultConfig(ClientPropertyKey.LOCAL_ROOT_PATH.toString(), path);
            fileSystem.moveDirectory(originalPath, path);
        } finally {
            // Both cached DB references are dropped even on failure, so the next getDb resolves
            // again; the lock is released last.
            ExecuteContext.clearCachedDB();
            clearCachedDB();
            lockFacade.unlock();
        }
    }
    private void clearCachedDB() {
        db = null;
    }

    private void checkDestPath(FileSystem fileSystem, String path) {
        // 清除目标路径下已有的文件
        fileSystem.deleteRecursively(path);
    }

    @Override
    public String getRootPath() {
        try {
            // The canonical path resolves relative segments. An IOException passes through the
            // engine exception handler and is rethrown as RuntimeEngineException.
            return new File(ClientConfig.INSTANCE.get(ClientPropertyKey.LOCAL_ROOT_PATH)).getCanonicalPath();
        } catch (IOException e) {
            throw new RuntimeEngineException(EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public boolean checkTableJoinTypeOne(
            TableLocation location, List<String> fieldNames) {
        DB db = getDb(location.getDBName());
        // The result is true when the number of available rows equals the number of distinct value
        // combinations of fieldNames. Rows (1,a), (1,a), (2,b) give 3 against 2, so the result is
        // false.
        ReadableTable readableTable = db.readTable(location.getTableName());
        ReadableSatellite readableSatellite = readableTable.getSuperSatellite();
        // The row count comes from the table's super satellite, while the distinct count comes
        // from a Spark DataFrame loaded by the same table name.
        long availableRowCount = readableSatellite.countRow().getAvailableRowCount();

        Dataset<org.apache.spark.sql.Row> dataFrame = DataFrameManager.loadWithDataFrame(location.getTableName());
        // Each field name passes through EscapeUtil.getEscapeName before Dataset.apply resolves it
        // as a column.
        long distinctRowCount = dataFrame.select(fieldNames.stream().map(name -> dataFrame.apply(EscapeUtil.getEscapeName(name))
        ).toArray(Column[]::new)).distinct().count();

        FineLoggerFactory.getLogger().info("table {} join one check: row:{}, distinct:{}"
                , location.getTableName(), availableRowCount, distinctRowCount);
        return availableRowCount == distinctRowCount;
    }

    @Override
    public Action0 generateJoinCache(DSJoinEntity dsJoinEntity, Collection<String> dummyTables) {
        // The generators fill this map with the locks they take, and the finally block unlocks
        // every entry on success and on failure.
        Map<String, LockFacade> lockMap = new HashMap<>(16);
        // The status key is the relation name with all dummy markers stripped, type RELATION, and
        // task id "group_load".
        GenerateInfoKey relationKey = new GenerateInfoKey(
                getOriginalRelationName(DSEntityFacade.getRelationName(dsJoinEntity)),
                GenerateInfoType.RELATION);
        relationKey.setTaskID("group_load");
        GenerateInfo generateInfo = GenerateInfoManagerDriver.getInstance().getGenerateInfo(relationKey);
        try {
            return generateRelationFully(dsJoinEntity, lockMap, dummyTables, generateInfo);
        } catch (Throwable t) {
            // On failure the info gets state FAIL, an end time and the exception before the
            // throwable is rethrown. The finally block stores the info in both cases.
            generateInfo.setState(GenerateState.FAIL)
                    .setEndTime(System.currentTimeMillis())
                    .putGenerateException(t);
            throw t;
        } finally {
            GenerateInfoManagerDriver.getInstance().putGenerateInfo(generateInfo);
            // The locks are released before the returned Action0 runs, so the action does not hold
            // them.
            for (LockFacade lockFacade : lockMap.values()) {
                lockFacade.unlock();
            }
        }
    }

    @Override
    public Action0 generateJoinCachePartly(DSJoinEntity dsJoinEntity, Set<String> generatingTables, Collection<String> dummyTables) {
        Map<String, LockFacade> lockMap = new HashMap<>(16);
        GenerateInfoKey relationKey = new GenerateInfoKey(
                getOriginalRelationName(DSEntityFacade.getRelationName(dsJoinEntity)),
                GenerateInfoType.RELATION);
        relationKey.setTaskID("group_load");
        GenerateInfo generateInfo = GenerateInfoManagerDriver.getInstance().getGenerateInfo(relationKey);
        try {
            // A single-entity set, which is what PartRelationAnalyzer is built from below.
            HashSet<DSJoinEntity> joinEntities = new HashSet<>();
            joinEntities.add(dsJoinEntity);


            // 获取已经存储的缓存表
            String relationName = JoinCacheManager.INSTANCE.analyzeRelationName(dsJoinEntity);
            // 如果没有存储过该表缓存则走全量，
            // 如果正在loading的表相关的最左表已有相关的缓存再考虑是否能走局部更新
            JoinCacheName joinCacheNameOld = JoinCacheManager.INSTANCE.checkRelationCache(
                    dsJoinEntity, RelationMatcherFactory.fullRouteMatcher(relationName));

            String mostLeftTableName = JoinCacheUtils.getMostLeftTableOfDSJoinEntity(dsJoinEntity);
            // Full regeneration runs when no cached relation matches the full route, or when the
            // most-left table is itself in generatingTables. Only otherwise is a partial update
            // tried.
            if (joinCacheNameOld == null) {
                FineLoggerFactory.getLogger().info("The relation does not exist, try to generate the whole JoinEntity instead of partly. " +
                        "JoinEntity: " + JoinNameUtils.getRelatedName(dsJoinEntity));
                return generateRelationFully(dsJoinEntity, lockMap, dummyTables, generateInfo);
            } else if (generatingTables.contains(mostLeftTableName)) {
                FineLoggerFactory.getLogger().info("The relation's most left table is being generated , " +
                        "try to generate the whole JoinEntity instead of partly. " +
                        "JoinEntity: " + JoinNameUtils.getRelatedName(dsJoinEntity));
                return generateRelationFully(dsJoinEntity, lockMap, dummyTables, generateInfo);
            } else {
                return handlePartialAndShrink(dsJoinEntity, generatingTables, lockMap, dummyTables, generateInfo, joinEntities, joinCacheNameOld);
            }

        } catch (Throwable t) {
            generateInfo.setState(GenerateState.FAIL)
                    .setEndTime(System.currentTimeMillis())
                    .putGenerateException(t);
            throw t;
        } finally {
            GenerateInfoManagerDriver.getInstance().putGenerateInfo(generateInfo);
            for (LockFacade lockFacade : lockMap.values()) {
                lockFacade.unlock();
            }
        }
    }

    private Action0 handlePartialAndShrink(DSJoinEntity dsJoinEntity, Set<String> generatingTables, Map<String, LockFacade> lockMap, Collection<String> dummyTables, GenerateInfo generateInfo, HashSet<DSJoinEntity> joinEntities, JoinCacheName joinCacheNameOld) {
        // The strategy is built from the schema of the existing cache table.
        OriginalSameRelationStrategy strategy = getColumnShrinkStrategyForPartial(joinCacheNameOld);
        // When checkJoinCacheShrinkChanged reports a change, the partial path gives way to full
        // regeneration.
        if (strategy.checkJoinCacheShrinkChanged()) {
            FineLoggerFactory.getLogger().info("Scenario of relation table {} shrink to many columns is not supported.", joinCacheNameOld.getCacheTableName());
            return generateRelationFully(dsJoinEntity, lockMap, dummyTables, generateInfo);
        }

        PartRelationAnalyzer partRelationAnalyzer = new PartRelationAnalyzer(generatingTables, joinEntities);
        // The partial generator receives the shrink strategy and the table set that the analyzer
        // derives from generatingTables for this entity.
        PartRelationGenerator generator = new PartRelationGenerator(dsJoinEntity, lockMap, dummyTables,
                partRelationAnalyzer.getAllRelatedAndGeneratingTables(dsJoinEntity), strategy);
        Action0 result = generator.reGenerateCache();
        // FINISH is set only after reGenerateCache returns; a throw leaves the state to the
        // caller's catch, which sets FAIL.
        generateInfo.setState(GenerateState.FINISH)
                .setEndTime(System.currentTimeMillis());
        return result;
    }

    private OriginalSameRelationStrategy getColumnShrinkStrategyForPartial(JoinCacheName joinCacheNameOld) {
        // The old cache table is read from the cache DB, not from the DB cached in this object.
        DB db = ExecuteContext.getCacheDB();
        ReadableTable table = db.readTable(joinCacheNameOld.getCacheTableName());
        TableInfo tableInfo = table.getTableInfo();
        return new OriginalSameRelationStrategy(tableInfo);
    }

    private Action0 generateRelationFully(DSJoinEntity dsJoinEntity, Map<String, LockFacade> lockMap,
                                          Collection<String> dummyTables, GenerateInfo generateInfo) {
        RelationGenerator generator = new RelationGenerator(dsJoinEntity, lockMap, dummyTables);
        Action0 result = generator.reGenerateCache();
        generateInfo.setState(GenerateState.FINISH)
                .setEndTime(System.currentTimeMillis());
        return result;
    }

    private String getOriginalRelationName(String relationDummyName) {
        // Relation names that differ only in dummy markers map to the same GenerateInfo key.
        return DummyNameHelper.stripAllDummy(relationDummyName);
    }

    private LockFacade acquireTableLock(DB db, String tableName, boolean isWriteLock) {
        // The lock path is the bare table name. A false waitLock throws
        // DSLockNotAcquiredException, so the caller gets no lock to release.
        LockFacade lock = isWriteLock ? db.writeLock(new LockPath(tableName)) : db.readLock(new LockPath(tableName));
        if (!lock.waitLock()) {
            throw new DSLockNotAcquiredException("cannot acquire lock for DB:" + db.getDBName() + ",Table:" + tableName);
        }
        return lock;
    }

    private LockFacade acquireWriteLock(DB db) {
        // An empty LockPath locks the whole DB; switchRootPath takes it for the directory move.
        LockFacade lock = db.writeLock(new LockPath());
        if (!lock.waitLock()) {
            throw new DSLockNotAcquiredException("cannot acquire lock for DB:" + db.getDBName());
        }
        return lock;
    }

    @Override
    public boolean writeConflictDic(TableLocation location) {
        DB db = getDb(location.getDBName());
        return new ConflictDicGenerator(db, location.getTableName()).writeConflictDic();
    }

    @Override
    public RowCount countRow(TableLocation location) {
        DB db = getDb(location.getDBName());
        // Counts through the super satellite of a fresh read, without a lock.
        return db.readTable(location.getTableName()).getSuperSatellite().countRow();
    }
}
