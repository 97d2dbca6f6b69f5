/*
 * Driver side of a Spark write into a table. The constructor replaces any table under the target
 * or staging name with an empty one built from the schema, with the "super" satellite and its
 * "all" partition committed. The writer factory then sends executor tasks to write sections into
 * that name. commit gathers the sections, writes the partition map, clears the NameNode entry and
 * optionally builds the index. It then renames the staging table to the real name under a write
 * lock, and may write a conflict dictionary. abort drops the table under the write name.
 */
package com.solberix.spider.sparksql.datasource.write;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSIOException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.common.exception.DSLockException;
import com.solberix.spider.common.helper.RowIndexHelper;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.TableProbeUtils;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.db.table.writer.ConflictDicGenerator;
import com.solberix.spider.engine.base.EngineProcedureFactory;
import com.solberix.spider.io.DefaultPartitionMapWriter;
import com.solberix.spider.io.PartitionMapWriter;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.helper.SchemaHelper;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.v2.DataSourceOptions;
import org.apache.spark.sql.sources.v2.writer.DataSourceWriter;
import org.apache.spark.sql.sources.v2.writer.DataWriterFactory;
import org.apache.spark.sql.sources.v2.writer.WriterCommitMessage;
import org.apache.spark.sql.types.StructType;

public class SparkSqlTableDataSourceWriter implements DataSourceWriter {

    private final String tableName;
    private final DB db;
    private final boolean isCache;
    private final boolean noIndex;
    /**
     * Name the executors write to: a dummy staging name when Atomic is true (the default),
     * otherwise tableName itself.
     */
    private final String atomicName;
    /**
     * Set once by initLockWaitTime: 0 when NoLock is set, otherwise the configured ETL writer lock
     * wait.
     */
    private long lockWaitTime;
    private final DBOption dbOption;
    private final StructType schema;

    public SparkSqlTableDataSourceWriter(DataSourceOptions options, StructType schema, DBOption dbOption) {
        this.dbOption = dbOption;
        this.schema = schema;
        dbOption.merge(options);
        this.db = dbOption.findDB();
        // TableName is required; Optional.get throws NoSuchElementException when the option is
        // absent.
        this.tableName = options.get(SparkSqlDataSource.Options.TableName.name()).get();
        this.isCache = options.getBoolean(SparkSqlDataSource.Options.IsCache.name(), false);
        this.noIndex = options.getBoolean(SparkSqlDataSource.Options.NoIndex.name(), false);
        boolean noLock = options.getBoolean(SparkSqlDataSource.Options.NoLock.name(), false);
        boolean atomic = options.getBoolean(SparkSqlDataSource.Options.Atomic.name(), true);
        this.atomicName = atomic ? DummyNameHelper.addDummy(tableName) : tableName;
        initLockWaitTime(noLock);
        // Dropping the write name first means a staging table left by an earlier run is never
        // reused.
        db.deleteTable(atomicName);
        TableBuilder tableBuilder = SchemaHelper.buildTableFrom(schema);
        tableBuilder.setName(atomicName);
        // A cache write is not persisted; the same flag, negated, is passed to the partition map
        // writer in commit.
        tableBuilder.setNeedPersist(!isCache);
        WritableTable writableTable = db.createTable(tableBuilder);
        writableTable.getWritableSatellite("super")
                .getOrCreatePartition("all");
        // Committing here makes the table and its "all" partition readable before any
        // SparkSqlSectionDataWriter calls readTable on it.
        writableTable.commitWithoutMerging();
    }

    private void initLockWaitTime(boolean noLock) {
        if (noLock) {
            lockWaitTime = 0;
        } else {
            lockWaitTime = ClientConfig.INSTANCE.getLong(ClientPropertyKey.ETL_WRITER_LOCK_WAIT);
        }
    }

    @Override
    public DataWriterFactory<InternalRow> createWriterFactory() {
        return new SparkSqlTableDataWriterFactory(atomicName, dbOption, schema);
    }

    @Override
    public void commit(WriterCommitMessage[] messages) {
        long time = System.currentTimeMillis();
        // Null messages come from tasks that wrote no rows. If two tasks each return one section
        // and a third returns null, the array holds two entries.
        SectionInfo[] sectionInfoArray = Arrays.stream(messages)
                .filter(Objects::nonNull)
                .flatMap(m -> ((SparkSqlSectionWriterCommitMessage) m).getSectionInfoList().stream())
                .toArray(SectionInfo[]::new);
        // Try-with-resources closes the writer even when write fails. An IOException is rethrown
        // as DSIOException after passing through the engine exception handler.
        try (PartitionMapWriter writer = new DefaultPartitionMapWriter(db.getPlatform(), db, atomicName, "super", !isCache)) {
            writer.write(sectionInfoArray);
        } catch (IOException e) {
            throw new DSIOException("Failed in spark sql write table when writing partition-map",
                    EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
        NameNode.get().clear(db, atomicName);
        // Indexing runs on the staging name, so the table is complete before it becomes visible
        // under tableName.
        if (!noIndex) {
            generateIndex(db, atomicName);
        }
        commitTable();
        // Checked against the final name, because commitTable has already renamed the staging
        // table.
        if (RowIndexHelper.isNeedGenerateConflictDic(tableName, db)) {
            new ConflictDicGenerator(db, tableName).writeConflictDic();
        }
        FineLoggerFactory.getLogger().info("commit table cost time :{}ms", (System.currentTimeMillis() - time));
    }

    @Override
    public void abort(WriterCommitMessage[] messages) {
        db.deleteTable(atomicName);
    }

    /**
     * Reads the table's info and picks the build columns of the "super" satellite. It runs the
     * engine procedure with the table as origin entity, then logs the elapsed milliseconds.
     */
    private void generateIndex(DB db, String tableName) {
        long time = System.currentTimeMillis();
        ReadableTable table = db.readTable(tableName);
        TableInfo tableInfo = table.getTableInfo();
        IndexCriteria.IndexCriteriaBuilder builder = TableProbeUtils.choseBuildColumn(db,
                tableInfo, "super");
        EngineProcedureFactory.createEngineProcedure().process(builder.setOriginEntityName(tableName).build());
        FineLoggerFactory.getLogger().info("[SparkSql-TableWriter] Index build cost: {} ms, table: {}", System.currentTimeMillis() - time, tableName);
    }

    /**
     * Renames only when a staging name was used. The write lock is taken on the target name. If it
     * is not acquired within lockWaitTime, DSLockException is thrown and the staging table keeps
     * its name. The finally block releases the lock even when the rename fails.
     */
    private void commitTable() {
        if (!CompareUtils.isEqual(atomicName, tableName)) {
            LockFacade tableLock = db.writeLock(tableName);
            if (!tableLock.lock(lockWaitTime)) {
                throw new DSLockException("Commit ETL table.", tableLock);
            }
            try {
                db.renameTable(atomicName, tableName);
            } finally {
                tableLock.unlock();
            }
        }
    }
}
