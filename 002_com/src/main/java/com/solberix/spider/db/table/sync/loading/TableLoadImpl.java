/*
 * Loads rows from a RowIterator into DB tables, either appending to an existing table or building
 * a new table under a dummy name and renaming it over the original. Both paths go through
 * writeDataToTable, which streams rows into an AsyncAppendTask and updates one shared
 * TableLoadProcessStore that recordProcess exposes for progress. loadData write-locks the dummy
 * table, copies the structure into it, writes the rows, and optionally writes a conflict
 * dictionary. Unless told to stay on the dummy, it then takes a write lock on the original name,
 * renames, and creates the remaining partitions. PartitionInfo entries become PartitionPolicy
 * objects, and the entry named "super" is applied to the table itself.
 */
package com.solberix.spider.db.table.sync.loading;

import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.exception.DSLoadException;
import com.solberix.exception.OperationInterruptedException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.client.PartitionInfo;
import com.solberix.spider.common.exception.DSLockNotAcquiredException;
import com.solberix.spider.common.helper.RowIndexHelper;
import com.solberix.spider.common.struct.RowCount;
import com.solberix.spider.compute.join.util.JoinLockUtil;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.BaseFieldsSchemaBuilder;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.PartitionPolicyBuilder;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.index.IndexInfo;
import com.solberix.spider.db.merge.MergeManager;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.policy.PartitionPolicy;
import com.solberix.spider.db.table.policy.SectionOrderPolicy;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.db.table.writer.AsyncAppendTask;
import com.solberix.spider.db.table.writer.ConflictDicGenerator;
import com.solberix.spider.engine.base.EngineProcedureFactory;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TableLoadImpl implements TableLoad {

    /**
     * One store per instance, and every TableLoadProcess handed out by recordProcess reads this
     * same object, so the stage and row count they show belong to whatever load is running through
     * this instance.
     */
    private final TableLoadProcess.TableLoadProcessStore processStore = new TableLoadProcess.TableLoadProcessStore();

    public static String getDummyName(String tableName) {
        return DummyNameHelper.addDummy(tableName);
    }

    @Override
    public TableLoadProcess recordProcess() {
        // The returned tracker holds no state of its own; it reads the shared store live on each
        // call.
        return new TableLoadProcess(processStore);
    }

    /**
     * 读入数据并追加到已存在的表
     *
     * @param iterator  数据源iterator
     * @param db        数据库连接
     * @param tableName 表名称
     */

    @Override
    public LoadResultInfo appendData(RowIterator iterator, DB db, String tableName) throws DSLoadException {
        // The table is held under a read lock while the rows are written; if waitLock returns
        // false, the append stops before anything is opened.
        LockFacade lockFacade = db.readLock(new LockPath(tableName));
        if (!lockFacade.waitLock()) {
            throw new DSLockNotAcquiredException("cannot get append lock for table: " + tableName);
        }
        WritableTable writableTable;
        LoadResultInfo loadResultInfo;
        try {
            writableTable = db.openWritableTable(tableName);
            loadResultInfo = writeDataToTable(iterator, writableTable);
        } finally {
            iterator.close();
            lockFacade.unlock();
        }
        try {
            processStore.updateProcedure(TableLoadProcess.TableLoadProcedure.Merging);
            // Each satellite of the table is merged after the write, one after another, and the
            // stage is set to Finishing even when a merge throws.
            List<ReadableSatellite> allSatelliteList = db.readTable(tableName).getAllSatelliteList();
            for (ReadableSatellite satellite : allSatelliteList) {
                MergeManager.mergeSatellite(db, tableName, satellite.getName());
            }
        } finally {
            processStore.updateProcedure(TableLoadProcess.TableLoadProcedure.Finishing);
        }
        return loadResultInfo;
    }

    /**
     * 读入数据生成索引表并重命名
     *
     * @param iterator 数据源iterator
     * @param context  数据连接和表的上下文信息
     * @return 数据加载结果
     */
    @Override
    public LoadResultInfo loadData(RowIterator iterator, LoadContext context) throws DSLoadException {
        // 表信息初始化：context中指定了表信息时使用context中的表信息，否则从原表中取
        TableInfo tableInfo = context.getTableInfo();
        String tableName = context.getTableName();
        DB db = context.getDb();
        // With no TableInfo in the context, the schema is read from the existing table under a
        // short read lock; otherwise the given schema gets a bitmap index on every column when
        // index generation is requested.
        if (tableInfo == null) {
            tableInfo = getTableInfoFromSrcTable(db, tableName);
        } else {
            tableInfo = insertDefaultIndexColumn(Builders.table().from(tableInfo), context.isGenerateIndex());
        }
        WritableTable table;
        LockFacade dummyLock = null;//重命名随占随释放
        String dummyName = DummyNameHelper.addDummy(tableName);
        LoadResultInfo loadResultInfo;
        try {
            // The dummy table is write-locked first; if the lock cannot be had, the
            // DSLoadException goes through the catch below, which also tries to delete the dummy
            // table.
            dummyLock = addLockToDummyTable(db, dummyName);
            TableBuilder tableBuilder = Builders.table().from(tableInfo);
            if (context.isCache()) {
                //缓存则不做持久化
                tableBuilder.setNeedPersist(false);
            }
            if (context.getAsynOptions() != null) {
                //压缩配置
                tableBuilder.setAsynCompressConfig(context.getAsynOptions().asynCompress());
            }
            // The "super" partition, if present, goes into the table builder now; the other
            // partitions are returned and created only after the rename, on the table under its
            // original name.
            List<PartitionInfo> partitionInfoList = partTable(tableBuilder, context.getPartitionInfoList());
            table = getWritableTable(context, db, dummyName, dummyLock, tableBuilder);
            loadResultInfo = writeDataToTable(iterator, table);
            // After the data is written, RowIndexHelper decides from the dummy table whether a
            // conflict dictionary must be generated for it.
            if (RowIndexHelper.isNeedGenerateConflictDic(dummyName, db)) {
                writeConflictDic(db, dummyName);
            }
            //是否需要重命名
            if (!context.isLoadToDummy()) {
                // The map carries the dummy lock so the rename helper can release it together with
                // the write lock it takes on the original name.
                Map<String, LockFacade> allTheLocks = new HashMap<>();
                allTheLocks.put(dummyName, dummyLock);
                //加锁，重命名随占随释放
                renameDummyToOriginalName(db, dummyName, allTheLocks);
                table = db.openWritableTable(tableName);
                createPartition(partitionInfoList, table);
            }
        } catch (Throwable t) {
            // Any Throwable is logged, the dummy table is deleted, and the exception is rethrown
            // after EngineExceptionHandlerManager converts it.
            FineLoggerFactory.getLogger().error("catch exception", EngineExceptionHandlerManager.INSTANCE.handle(t));
            if (db.deleteTable(dummyName)) {
                FineLoggerFactory.getLogger().info("delete dummy table:" + dummyName);
            }
            throw EngineExceptionHandlerManager.INSTANCE.handle(t);
        } finally {
            // dummyLock is still null only when acquiring it threw, and then there is nothing to
            // release.
            if (dummyLock != null) {
                dummyLock.unlock();
            }
            processStore.updateProcedure(TableLoadProcess.TableLoadProcedure.Finishing);
        }
        return loadResultInfo;
    }

    /**
     * 加写锁，加锁，重命名，随占随释放
     * 如果重命名中出现异常，则释放所有锁执行的操作。
     */
    private void renameDummyToOriginalName(DB db, String dummyName, Map<String, LockFacade> lockFacadeMap) {
        try {
            // The original name is recovered by stripping the dummy marker, so the rename always
            // targets the table the dummy was made for.
            String originalTable = DummyNameHelper.stripDummy(dummyName);
            // A write lock on the original table is added or promoted and recorded in the map
            // before the rename; that entry is released right after the rename.
            JoinLockUtil.promoteOrAddWriteLock(db, originalTable, lockFacadeMap);
            db.renameTable(dummyName, originalTable);
            JoinLockUtil.releaseLock(originalTable, lockFacadeMap);
        } catch (Throwable throwable) {
            FineLoggerFactory.getLogger().error("exception: {} while renameDummyToOriginal " + dummyName, throwable);
            // Any failure is wrapped in an unchecked RuntimeException, so the catch in loadData
            // sees it and deletes the dummy table.
            throw new RuntimeException(throwable);
        } finally {
            // Every lock in the map, including the dummy lock passed in, is unlocked here on both
            // success and failure.
            for (LockFacade lockFacade : lockFacadeMap.values()) {
                lockFacade.unlock();
            }
            FineLoggerFactory.getLogger().info("release all locks of this table load");
        }
    }

    private TableInfo insertDefaultIndexColumn(TableBuilder tableBuilder, boolean genIndex) {
        // The builder is built once to read the column list; if indexes are wanted, a bitmap index
        // is added per column and the builder is built again so the result includes them. With
        // genIndex false, nothing is added before the second build.
        TableInfo tableInfo = ((BaseFieldsSchemaBuilder<TableInfo, ?>) tableBuilder).build();
        if (genIndex) {
            for (ColumnInfo columnInfo : tableInfo.getColumnList()) {
                tableBuilder.addIndexInfo(columnInfo.getName(), IndexInfo.Type.BITMAP);
            }
        }
        return ((BaseFieldsSchemaBuilder<TableInfo, ?>) tableBuilder).build();
    }

    private WritableTable getWritableTable(LoadContext context, DB db, String dummyName, LockFacade dummyLock, TableBuilder tableBuilder) throws DSLoadException {
        WritableTable table;//todo:资源回收
        // The structure from the builder is created under the dummy name using the held dummy
        // lock, and a null result becomes a DSLoadException.
        table = TableInfoUtil.copyTableStructure(db, tableBuilder, dummyName, dummyLock);
        if (table == null) {
            throw new DSLoadException("warning:copy table failed");
        }
        if (context.isGenerateIndex()) {
            // With index generation on, an engine procedure is registered on the table so that
            // indexes are built for the written data.
            table.registerBuildIndex(EngineProcedureFactory.createEngineProcedure());
        }
        return table;
    }

    private LockFacade addLockToDummyTable(DB db, String dummyName) throws DSLoadException {
        LockFacade dummyLock;
        LockPath lockPath = new LockPath(dummyName);
        dummyLock = db.writeLock(lockPath);
        // waitLock returning false means the write lock was not granted, and the caller never
        // receives a lock.
        if (!dummyLock.waitLock()) {
            throw new DSLoadException("warning unable to acquire dummy lock: " + dummyName);
        }
        return dummyLock;//todo:资源释放，回收
        //    FIXME 如果是需要先写dummy表，合并时判断是dummy表要锁合并，且其他锁要合并。
    }

    /**
     * 将迭代器里的数据写到表
     */
    private LoadResultInfo writeDataToTable(RowIterator iterator, WritableTable table) throws DSLoadException {
        long start = System.currentTimeMillis();
        // Rows are handed to an AsyncAppendTask bound to the calling thread; at the end it is
        // committed without merging, or cancelled on failure.
        AsyncAppendTask task = new AsyncAppendTask(table, Thread.currentThread());
        List<Type> columnTypes = table.getTableInfo().getColumnTypes();
        // The truncator is built from the column types so that each row's over-long strings are
        // cut by built-in rules before being appended.
        StringColumnTruncate stringColumnTruncate = new StringColumnTruncate(columnTypes);
        LoadResultInfo loadResultInfo = new LoadResultInfo();
        try {
            iterator.open();

            // Time from method entry to the end of iterator.open, logged on its own because
            // opening mostly runs the SQL.
            long jdbcOpen = System.currentTimeMillis() - start;
            FineLoggerFactory.getLogger().info("RowIterator of {} open cost {} ms, mostly execute sql",
                    table.getTableInfo().getTableName(),
                    jdbcOpen);

            long begin = System.currentTimeMillis(),
                    jdbcCost = 0,
                    engineCost = 0;
            // start now marks when waiting for the next row began. Each iteration adds the time up
            // to the truncated row to jdbcCost, and the time spent in addRow to engineCost. For
            // example, a row whose fetch takes 3 ms and whose append takes 2 ms adds 3 to jdbcCost
            // and 2 to engineCost.
            start = begin;
            DebugPrinter debugPrinter = DebugPrinter.createIfDebug();

            processStore.updateProcedure(TableLoadProcess.TableLoadProcedure.Processing);
            while (safeNext(iterator)) {
                Object[] row = iterator.getRow();
                //按照内置规则截取过长字符串
                stringColumnTruncate.truncate(row);

                jdbcCost += System.currentTimeMillis() - start;
                start = System.currentTimeMillis();
                task.addRow(Row.Default.create(row));
                engineCost += System.currentTimeMillis() - start;
                processStore.increaseProcessedRowCount();

                if (debugPrinter != null) {
                    debugPrinter.print(processStore.processedRowCount);
                }
                start = System.currentTimeMillis();
            }

            // Commit time is measured from here to end, while end minus begin covers fetching,
            // appending and committing together.
            start = System.currentTimeMillis();
            if (debugPrinter != null) {
                debugPrinter.print("Committing...");
            }
            processStore.updateProcedure(TableLoadProcess.TableLoadProcedure.Committing);
            task.commitWithoutMerge();
            long end = System.currentTimeMillis();

            FineLoggerFactory.getLogger().info("Total load data row cost {} ms(jdbc {} ms, append {} ms, commit {} ms)",
                    end - begin, jdbcCost, engineCost, end - start);

            // todo: 考虑删除
            ReadableTable readableTable = table.getDB().readTable(table.getTableInfo().getTableName());
            int columnCount = table.getTableInfo().getColumnCount();
            RowCount rowCount = readableTable.getSuperSatellite().countRow();

            loadResultInfo.setOpenTime(jdbcOpen);
            loadResultInfo.setJdbcTime(jdbcCost);
            // writeTime is everything after begin that was not spent fetching, so it includes both
            // append and commit time.
            loadResultInfo.setWriteTime(end - begin - jdbcCost);
            loadResultInfo.setAppendCount(processStore.processedRowCount);
            loadResultInfo.setColumnCount(columnCount);
            loadResultInfo.setRows(rowCount.getAvailableRowCount());

            if (FineLoggerFactory.getLogger().isInfoEnabled()) {
                FineLoggerFactory.getLogger().info("Newly added {} rows - current total row {}. available row {}, column {}",
                        processStore.processedRowCount,
                        rowCount.getTotalRowCount(),
                        rowCount.getAvailableRowCount(),
                        columnCount
                );
            }
        } catch (Throwable t) {
            //清除当前线程的中断标记
            Thread.interrupted();

            // The approximate failing row is reported from the processed count; then the append
            // task is cancelled and the original throwable is rethrown unchanged.
            FineLoggerFactory.getLogger().warn("Caught error around row {}", processStore.processedRowCount);
            task.cancel();
            throw t;
        } finally {
            // The iterator is closed on a separate asynchronous task whether the write succeeded
            // or failed, so a slow close does not delay the return.
            FutureFactory.runAsync(iterator::close);
        }
        return loadResultInfo;
    }

    private boolean safeNext(RowIterator iterator) {
        // Thread.interrupted both checks and clears the flag, so an interrupt stops the loop
        // before the next fetch with OperationInterruptedException.
        boolean interrupted = Thread.interrupted();
        if (interrupted) {
            throw new OperationInterruptedException();
        }
        return iterator.next();
    }

    private void createPartition(List<PartitionInfo> partitionInfoList, WritableTable table) {
        // The config flag chooses asynchronous or blocking satellite creation, and the third
        // argument is true in both branches.
        boolean createSatelliteAsync = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.CREATE_SATELLITE_ASYNC);
        // Every remaining partition is created here without an existence check, whereas
        // createPartitions skips existing ones.
        for (PartitionInfo partitionInfo : partitionInfoList) {
            PartitionPolicy partitionPolicy = partSatellite(partitionInfo);
            if (createSatelliteAsync) {
                table.repartitionAsync(partitionInfo.getName(), partitionPolicy, true);
            } else {
                table.repartition(partitionInfo.getName(), partitionPolicy, true);
            }
        }
    }

    @Override
    public void createPartitions(List<PartitionInfo> partitionInfoList, DB db, String name) {
        boolean createSatelliteAsync = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.CREATE_SATELLITE_ASYNC);

        WritableTable writableTable = db.openWritableTable(name);
        for (PartitionInfo partitionInfo : partitionInfoList) {
            // Partitions that already exist on the table are skipped, so calling this again with
            // the same list only creates the missing ones.
            if (!writableTable.exist(partitionInfo.getName())) {
                PartitionPolicy partitionPolicy = partSatellite(partitionInfo);
                if (createSatelliteAsync) {
                    writableTable.repartitionAsync(partitionInfo.getName(), partitionPolicy, true);
                } else {
                    writableTable.repartition(partitionInfo.getName(), partitionPolicy, true);
                }
            }
        }
    }

    /**
     * 表分区
     */
    private List<PartitionInfo> partTable(TableBuilder tableBuilder, List<PartitionInfo> partitionInfoList) {
        // A null list yields an empty list. For example, entries named super, a and b put super's
        // policy on the table builder and return a list of a and b. If several entries are named
        // super, findAny applies one of them and all are dropped from the result.
        if (partitionInfoList != null) {
            PartitionInfo superPartitionInfo = partitionInfoList.stream().filter(p -> "super".equals(p.getName())).findAny().orElse(null);
            if (superPartitionInfo != null) {
                promptPartitionInfo(superPartitionInfo);
                // The policy is supplied as a callback that fills the table builder's partition
                // policy builder, rather than being built here.
                tableBuilder.partitionPolicy(b -> providePolicy(b, superPartitionInfo));
            }
            partitionInfoList = partitionInfoList.stream().filter(p -> !"super".equals(p.getName())).collect(Collectors.toList());
        } else {
            partitionInfoList = Collections.emptyList();
        }
        return partitionInfoList;
    }

    private void promptPartitionInfo(PartitionInfo partitionInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        // Fields are joined with ", " for the log, so fields a and b give "a, b"; null fields log
        // nothing after "partition by".
        String[] fields = partitionInfo.getFields();
        if (fields != null) {
            for (String field : fields) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(field);
            }
        }
        FineLoggerFactory.getLogger().info("{} partition by {}, max: {}", partitionInfo.getName(), stringBuilder, partitionInfo.getMaxPartitionCount());
    }

    private PartitionPolicy partSatellite(PartitionInfo partitionInfo) {
        // Each satellite partition is logged, then a fresh policy builder is filled and built.
        promptPartitionInfo(partitionInfo);
        PartitionPolicyBuilder builder = Builders.partitionPolicy();
        return providePolicy(builder, partitionInfo).build();
    }

    private PartitionPolicyBuilder providePolicy(PartitionPolicyBuilder builder, PartitionInfo partitionInfo) {
        int maxPartitionCount = partitionInfo.getMaxPartitionCount();
        // A maximum of 0 means unset and falls back to the configured MAX_PARTITION_LIMIT.
        if (maxPartitionCount == 0) {
            maxPartitionCount = ClientConfig.INSTANCE.getInt(ClientPropertyKey.MAX_PARTITION_LIMIT);
        }
        final int finalMaxPartitionCount = maxPartitionCount;
        // A hash policy is set only when fields are given and non-empty; otherwise no hash policy
        // is set here.
        if (partitionInfo.getFields() != null && partitionInfo.getFields().length != 0) {
            builder.hashPolicy(finalMaxPartitionCount, partitionInfo.getFields());
        }
        if (partitionInfo.isSingleSection()) {
            builder.setSectionOrderPolicy(SectionOrderPolicy.NoSection);
        }
        long maxSectionRow = partitionInfo.getMaxSectionRow();
        // A value of 0 leaves the maximum rows per section unset; any other value is narrowed to
        // int by the cast.
        if (maxSectionRow != 0) {
            builder.setMaxSectionRow((int) maxSectionRow);
        }
        return builder;
    }

    /**
     * 从原表中获取表的信息
     */
    private TableInfo getTableInfoFromSrcTable(DB db, String srcName) throws DSLoadException {
        LockPath lockPath = new LockPath(srcName);
        // The read lock is held only while the schema is read and is released in finally.
        LockFacade srcLock = db.readLock(lockPath);
        if (!srcLock.waitLock()) {
            throw new DSLoadException("cannot acquire lock for DB:" + db.getDBName() + ", table:" + srcName);
        }
        try {
            return db.readTable(srcName).getTableInfo();
        } finally {
            srcLock.unlock();
        }
    }

    private void writeConflictDic(DB db, String tableName) {
        // The dictionary is generated for the named table, which in loadData is the dummy table
        // before the rename.
        new ConflictDicGenerator(db, tableName).writeConflictDic();
    }

    /**
     * Debug-only progress logger created once per write; createIfDebug returns null when debug
     * logging is off, which is why callers null-check it.
     */
    private static class DebugPrinter {
        private static final int DEFAULT_PRINT_PER_ROW_COUNT = 50000;

        final private int printPerRowCount;
        private long nextPrintRowCount;

        DebugPrinter(int printPerRowCount) {
            this.printPerRowCount = printPerRowCount;
            this.nextPrintRowCount = printPerRowCount;
        }

        static DebugPrinter createIfDebug() {
            if (FineLoggerFactory.getLogger().isDebugEnabled()) {
                return new DebugPrinter(DEFAULT_PRINT_PER_ROW_COUNT);
            }
            return null;
        }

        /**
         * Logs once when the count reaches the next threshold, then raises the threshold by one
         * step. With 50000 per step and one call per row, rows 50000 and 100000 are each logged
         * once.
         */
        void print(long rowCount) {
            if (rowCount >= nextPrintRowCount) {
                FineLoggerFactory.getLogger().debug("Written {} rows", rowCount);
                nextPrintRowCount += printPerRowCount;
            }
        }

        void print(String string, Object... args) {
            FineLoggerFactory.getLogger().debug(string, args);
        }
    }
}
