/*
 * Writes a Spark Dataset into a named table of the cache database. Options are gathered through
 * fluent setters and read only when save or saveAsync runs, so they must be set before that call.
 * The plain save hands everything to DataFrameSaveBuilder. The schema-aware path first creates the
 * table and its row-index metadata in the cache DB. It then writes the data through the
 * RowIndexSparkSqlDataSource format under a Spark job group, submitted to SubmitSparkThreadPool
 * with a cancel action tied to that group.
 */
package com.solberix.spider.etl.job.spark.save;

import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.cancel.CancelContextManager;
import com.solberix.base.lambda.BoolFunc0;
import com.solberix.base.lambda.Func0;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.exception.DSLoadException;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.cluster.spark.TaskTag;
import com.solberix.spider.common.helper.RowIndexHelper;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.rowindex.MappedColumnInfo;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.rowindex.RowIndexReadableTable;
import com.solberix.spider.db.table.rowindex.SimpleMappedColumnInfo;
import com.solberix.spider.db.table.rowindex.writer.RowIndexWriteableTable;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.etl.job.common.AnalysisColumn;
import com.solberix.spider.etl.job.common.EtlSchema;
import com.solberix.spider.etl.job.common.IndexMeta;
import com.solberix.spider.sparksql.DataFrameSaveBuilder;
import com.solberix.spider.sparksql.TableSavedInfo;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.datasource.rowindex.RowIndexSparkSqlDataSource;
import com.solberix.spider.sparksql.helper.N2NCheckHelper;
import com.solberix.spider.sparksql.submit.SubmitSparkThreadPool;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.spark.sql.DataFrameWriter;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SaveMode;

public class EtlSaveBuilder {
    private final String tableName;
    private boolean noIndex;
    private boolean isCache;
    private boolean noMerge;
    private boolean noLock;
    private Dataset<Row> dataFrame;
    /**
     * The save mode is always overwrite; on the schema-aware path the table is also deleted and
     * recreated before writing.
     */
    private final SaveMode saveMode = SaveMode.Overwrite;
    private String description = "";
    private String taskId = "";


    public EtlSaveBuilder(Dataset<Row> dataFrame, String tableName) {
        // Merging defaults to the client setting; noMerge() can turn it off but nothing here turns
        // it back on.
        this.noMerge = !ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_SQL_MERGE_TABLE);
        this.dataFrame = dataFrame;
        this.tableName = tableName;
    }


    public EtlSaveBuilder noIndex() {
        noIndex = true;
        return this;
    }

    public EtlSaveBuilder useCache() {
        isCache = true;
        return this;
    }

    public EtlSaveBuilder noMerge() {
        noMerge = true;
        return this;
    }

    public EtlSaveBuilder noLock() {
        noLock = true;
        return this;
    }

    public EtlSaveBuilder dataFrame(Dataset<Row> dataFrame) {
        this.dataFrame = dataFrame;
        return this;
    }

    public EtlSaveBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public EtlSaveBuilder setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public TableSavedInfo save() {
        // This path does none of the row-index setup, and description and taskId are not passed to
        // it.
        return new DataFrameSaveBuilder(dataFrame, tableName).noMerge(noMerge).noLock(noLock).noIndex(noIndex).useCache(isCache).save();
    }

    public TableSavedInfo save(EtlSchema schema, IndexMeta indexMeta) {
        try {
            // Blocks on the asynchronous save; any failure, including interruption or a failed
            // job, is rethrown as DSLoadException.
            return saveAsync(schema, indexMeta).get();
        } catch (Exception e) {
            throw new DSLoadException(e);
        }
    }

    public Future<TableSavedInfo> saveAsync(EtlSchema schema, IndexMeta indexMeta) {
        // Limits the data to at most the configured number of partitions before writing.
        dataFrame = dataFrame.coalesce(ClientConfig.INSTANCE.getInt(ClientPropertyKey.ETL_SAVE_COALESCE_SIZE));
        ContextManager.INSTANCE.setPriorityForThread(TaskTag.ETLBuild);
        // Creates the target table and its row-index layout synchronously, before any data is
        // written.
        createTableIStructure(schema, indexMeta);
        DataFrameWriter<Row> writer = dataFrame.write().format(RowIndexSparkSqlDataSource.class.getName());
        writer.mode(saveMode)
                .option(SparkSqlDataSource.Options.TableName.name(), tableName)
                .option(SparkSqlDataSource.Options.IsCache.name(), isCache)
                .option(SparkSqlDataSource.Options.NoIndex.name(), noIndex)
                .option(SparkSqlDataSource.Options.NoMerge.name(), noMerge)
                .option(SparkSqlDataSource.Options.NoLock.name(), noLock);
        // The group id tags the Spark jobs of this save, and both the cancel action and the N2N
        // join check are built from it.
        String groupId = ensureGroupId();
        DataFrameWriter<Row> finalWriter = writer;
        Func0<TableSavedInfo> saveRunnable = () -> {
            // This is set inside the task because Spark job groups are per thread, so it must run
            // on the pool thread that executes the save.
            ContextManager.INSTANCE.getSc().setJobGroup(groupId, description);
            finalWriter.save();
            return new TableSavedInfo(N2NCheckHelper.checkJoinN2N(groupId));
        };

        // The cancel action is built before submission so it can be registered with the caller's
        // cancel context and also handed to the pool.
        BoolFunc0 cancelFunc = DataFrameSaveBuilder.generateCancelFunc(groupId);

        CancelContextManager.getCurrentContext().ifPresent(c -> c.registerCancelAction(cancelFunc));

        try {
            return SubmitSparkThreadPool.INSTANCE.submit(saveRunnable, cancelFunc);
        } finally {
            // Thread.interrupted also clears the flag; if the caller was interrupted during
            // submission, the job group just submitted is cancelled.
            if (Thread.interrupted()) {
                cancelFunc.apply();
            }
        }
    }


    /**
     * 待计算表结构 分为创建表及行索引表两个部分
     */
    private void createTableIStructure(EtlSchema etlSchema, IndexMeta indexMeta) {
        // Any existing table of this name is deleted first, so the table is rebuilt from this
        // schema.
        FineLoggerFactory.getLogger().info("build table-info and rowindex-info");
        DB db = ExecuteContext.getCacheDB();
        db.deleteTable(tableName);

        TableBuilder tableBuilder = buildTable(etlSchema);
        tableBuilder.setName(tableName);
        // Cached tables are built without persistence.
        tableBuilder.setNeedPersist(!isCache);
        RowIndexWriteableTable writableTable = (RowIndexWriteableTable) db.createTable(tableBuilder);
        // Creates the "all" partition of the "super" satellite up front, if it is not already
        // there.
        writableTable.getWritableSatellite("super").getOrCreatePartition("all");

        RowIndexInfo rowIndexInfo = getRowIndexInfo(db, etlSchema, indexMeta);
        writableTable.refreshRowIndexInfo(rowIndexInfo);
        // Commits the empty structure without merging; the rows come later from the Spark write.
        writableTable.commitWithoutMerging();
    }

    /**
     * Column order and types follow the schema's column list; the method is static because it
     * needs no builder state.
     */
    public static TableBuilder buildTable(EtlSchema etlSchema) {
        TableBuilder tableBuilder = Builders.table();
        for (AnalysisColumn analysisColumn : etlSchema.getAllColumns()) {
            tableBuilder.addColumn(analysisColumn.columnName(), analysisColumn.dataType());
        }
        return tableBuilder;
    }

    private RowIndexInfo getRowIndexInfo(DB db, EtlSchema etlSchema, IndexMeta indexMeta) {
        List<MappedColumnInfo> mappedColumnInfos = new ArrayList<>();
        List<ColumnInfo> storedColumnInfos = new ArrayList<>();
        Map<String, MappedColumnInfo> detailToRedunColumnInfoMap = getDetailColumnToRedunColumnMap(db, etlSchema, indexMeta);
        for (AnalysisColumn analysisColumn : etlSchema.getAllColumns()) {
            // Columns not flagged as detail columns are stored as a Long row-index column instead
            // of their values, with the mapping taken from the map built above.
            if (!analysisColumn.isDetailColumn()) {
                //create rowindexes
                MappedColumnInfo mappedColumnInfo = detailToRedunColumnInfoMap.get(analysisColumn.columnName());
                mappedColumnInfos.add(mappedColumnInfo);
                ColumnInfo storedColumnInfo = Builders.column().setName(mappedColumnInfo.getStoreRowIndexName()).setType(Type.Long).build();
                // Several columns reached through the same stored row index share one Long column.
                // For example, two columns mapped to one row index add that index column only
                // once.
                if (!CollectionUtils.contains(storedColumnInfos, storedColumnInfo)) {
                    storedColumnInfos.add(storedColumnInfo);
                }
            } else {
                // Detail columns are stored directly, under their own name and type.
                storedColumnInfos.add(Builders.column()
                        .setName(analysisColumn.columnName())
                        .setType(analysisColumn.dataType())
                        .build()
                );
            }
        }
        return new RowIndexInfo(storedColumnInfos, mappedColumnInfos);
    }

    private Map<String, MappedColumnInfo> getDetailColumnToRedunColumnMap(DB db, EtlSchema etlSchema, IndexMeta indexMeta) {
        Map<String, MappedColumnInfo> detailColumnToRedunColumnMap = new HashMap<>();
        // Each entry maps a row-index column name to the schema column names that are resolved
        // through it.
        for (Map.Entry<String, Set<String>> entry : indexMeta.getAllRowIndexColumnAndDetailColumnMap().entrySet()) {
            String rowIndexName = entry.getKey();
            // The source table is derived from the row-index column name and read from the same
            // cache DB.
            String tableName = RowIndexHelper.getSourceTableNameByRowIndexColName(rowIndexName);
            ReadableTable readableTable = db.readTable(tableName);
            for (String detailColumn : entry.getValue()) {
                AnalysisColumn analysisColumn = etlSchema.getColumnByName(detailColumn);
                MappedColumnInfo mappedColumnInfo;
                // When the source table is itself a row-index table, the mapping is chained
                // through that table's own row-index info.
                if (readableTable.isRowIndexTable()) {
                    mappedColumnInfo = buildMappedColumnInfo(analysisColumn, rowIndexName, tableName, ((RowIndexReadableTable) readableTable).getRowIndexInfo());
                } else {
                    mappedColumnInfo = buildMappedColumnInfo(analysisColumn, rowIndexName, tableName);
                }
                // A column listed under more than one row index keeps the mapping from the last
                // entry iterated.
                detailColumnToRedunColumnMap.put(detailColumn, mappedColumnInfo);
            }
        }
        return detailColumnToRedunColumnMap;
    }

    private MappedColumnInfo buildMappedColumnInfo(AnalysisColumn analysisColumn, String rowIndexName, String tableName, RowIndexInfo rowIndexInfo) {
        // The lookup uses the column's name in the source table, not its name in this schema.
        MappedColumnInfo info = rowIndexInfo.getMappedColumnInfoByColumnName(analysisColumn.originalColumnName());
        if (info != null) {
            // The new mapping reads through the source table's stored row index and records
            // rowIndexName as the parent. It keeps the source table and column found in the
            // source's own mapping, so the chain resolves to where the values are stored.
            return new SimpleMappedColumnInfo.Builder()
                    .setName(analysisColumn.columnName())
                    .setSourceRowIndexName(info.getStoreRowIndexName())
                    .setParentRowIndexName(rowIndexName)
                    .setSourceTableName(info.getSourceTableName())
                    .setSourceColName(info.getSourceColumnName())
                    .setType(analysisColumn.dataType())
                    .build();
        }
        //没有找到说明没有建过行索引
        return buildMappedColumnInfo(analysisColumn, rowIndexName, tableName);
    }

    /**
     * This is the direct mapping: the row index points straight at tableName and the original
     * column name there.
     */
    private MappedColumnInfo buildMappedColumnInfo(AnalysisColumn analysisColumn, String rowIndexName, String tableName) {
        return new SimpleMappedColumnInfo.Builder()
                .setName(analysisColumn.columnName())
                .setSourceRowIndexName(rowIndexName)
                .setSourceTableName(tableName)
                .setSourceColName(analysisColumn.originalColumnName())
                .setType(analysisColumn.dataType())
                .build();
    }


    /**
     * A non-empty taskId is used as the Spark job group; otherwise a new id is generated by
     * DataFrameSaveBuilder.
     */
    private String ensureGroupId() {
        String groupId = this.taskId;
        if (StringUtils.isEmpty(this.taskId)) {
            groupId = DataFrameSaveBuilder.generateNewId();
        }
        return groupId;
    }


}
