/*
 * Collects save settings for a Spark Dataset and writes it through a DataFrameWriter into a Spark
 * data source, either the relation format named by DataFrameManager.CLASSPATH or
 * SparkSqlDataSource. The setters only record flags, and nothing runs until saveAsync. saveAsync
 * builds the writer, picks a Spark job group id, and hands a save task to SubmitSparkThreadPool
 * together with a cancel function for that group. save wraps saveAsync and blocks on the future.
 * The returned TableSavedInfo carries the result of N2NCheckHelper.checkJoinN2N for the same group
 * id, so one id ties together the written jobs, their cancellation and that check.
 */
package com.solberix.spider.sparksql;

import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.cancel.CancelContextManager;
import com.solberix.base.lambda.BoolFunc0;
import com.solberix.base.lambda.Func0;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSLoadException;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.cluster.spark.TaskTag;
import com.solberix.spider.db.DB;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.helper.N2NCheckHelper;
import com.solberix.spider.sparksql.submit.SubmitSparkThreadPool;
import com.solberix.utils.StringUtils;

import java.util.UUID;

import org.apache.spark.sql.DataFrameWriter;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SaveMode;

public class DataFrameSaveBuilder {
    /**
     * Prefix of generated group ids; each generated id is this prefix followed by a random UUID
     * string.
     */
    private static final String TASK_ID_PREFIX = "spark-save-";
    private final String tableName;
    private boolean noIndex;
    private boolean isCache;
    private boolean noLock;
    private Dataset<Row> dataFrame;
    private boolean isRelation;
    /**
     * Sent to Spark as the job group description when the save runs.
     */
    private String description = "";
    /**
     * Empty means no id was set, so ensureGroupId makes a new one.
     */
    private String taskId = "";
    // atomic by default
    private boolean atomic = true;
    private String relationName;
    private String relationTableName;
    private DB db;
    /**
     * Stays Overwrite unless forRelation switches it to Append; calling isRelation(true) alone
     * leaves it unchanged.
     */
    private SaveMode saveMode = SaveMode.Overwrite;
    private boolean noMerge;

    public DataFrameSaveBuilder(Dataset<Row> dataFrame, String tableName) {
        // The merge default is the inverse of the SPIDER_SQL_MERGE_TABLE client setting: true
        // there gives noMerge false. A later noMerge call overrides it.
        this.noMerge = !ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_SQL_MERGE_TABLE);
        this.dataFrame = dataFrame;
        this.tableName = tableName;
    }

    public DataFrameSaveBuilder noIndex() {
        this.noIndex = true;
        return this;
    }

    public DataFrameSaveBuilder noIndex(boolean noIndex) {
        this.noIndex = noIndex;
        return this;
    }

    public DataFrameSaveBuilder useCache() {
        this.isCache = true;
        return this;
    }

    public DataFrameSaveBuilder useCache(boolean isCache) {
        this.isCache = isCache;
        return this;
    }

    public DataFrameSaveBuilder noMerge() {
        this.noMerge = true;
        return this;
    }

    public DataFrameSaveBuilder noMerge(boolean noMerge) {
        this.noMerge = noMerge;
        return this;
    }

    public DataFrameSaveBuilder noLock() {
        this.noLock = true;
        return this;
    }

    public DataFrameSaveBuilder noLock(boolean noLock) {
        this.noLock = noLock;
        return this;
    }

    /**
     * Atomic is already the default, so this only undoes an earlier noAtomic call.
     */
    public DataFrameSaveBuilder setAtomic() {
        this.atomic = true;
        return this;
    }

    public DataFrameSaveBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public DataFrameSaveBuilder noAtomic() {
        this.atomic = false;
        return this;
    }

    public DataFrameSaveBuilder dataFrame(Dataset<Row> dataFrame) {
        this.dataFrame = dataFrame;
        return this;
    }

    public DataFrameSaveBuilder isRelation(boolean isRelation) {
        this.isRelation = isRelation;
        return this;
    }

    public DataFrameSaveBuilder relationName(String relationName) {
        this.relationName = relationName;
        return this;
    }

    public DataFrameSaveBuilder relationTableName(String relationTableName) {
        this.relationTableName = relationTableName;
        return this;
    }

    /**
     * set custom DB, optional
     *
     * @param db database to save
     * @return builder itself
     */
    public DataFrameSaveBuilder db(DB db) {
        this.db = db;
        return this;
    }

    /**
     * set custom taskId, optional, if not set, generate new
     *
     * @param taskId task id to save
     * @return builder itself
     */
    public DataFrameSaveBuilder setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    /**
     * config for relation
     *
     * @param relationName      relation name
     * @param relationTableName relation table name
     * @return builder itself
     */
    public DataFrameSaveBuilder forRelation(String relationName, String relationTableName) {
        this.isRelation = true;
        this.relationName = relationName;
        this.relationTableName = relationTableName;
        // Relation saves use Append, so the writer adds rows to the relation store rather than
        // replacing it.
        this.saveMode = SaveMode.Append;
        // Indexing for relation saves is skipped unless JOIN_BUILD_INDEX is on; a later
        // noIndex(false) call can still turn it back on.
        if (!ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.JOIN_BUILD_INDEX)) {
            noIndex();
        }
        return this;
    }

    /**
     * save as data source
     *
     * @return table saved info
     */
    public TableSavedInfo save() {
        try {
            // Blocks until the pooled save finishes, and any exception from waiting on the future
            // is rethrown as DSLoadException.
            return saveAsync().get();
        } catch (Exception e) {
            throw new DSLoadException(e);
        }
    }

    /**
     * save as data source
     *
     * @return future for table saved info
     */
    public Future<TableSavedInfo> saveAsync() {
        DataFrameWriter<Row> writer;
        // Relation saves keep the Dataset's partitioning and are tagged with Relation priority.
        // Other saves are coalesced first and tagged ETLBuild.
        if (isRelation) {
            ContextManager.INSTANCE.setPriorityForThread(TaskTag.Relation);
            writer = dataFrame.write().format(DataFrameManager.CLASSPATH)
                    .option("relation", relationName)
                    .option("relation_store", relationTableName);
        } else {
            // coalesce lowers the partition count to ETL_SAVE_COALESCE_SIZE without a shuffle,
            // e.g. 200 partitions with a size of 8 are written by 8 tasks, while a Dataset with
            // fewer partitions keeps its count. The field is replaced, so the coalesced Dataset is
            // the one written.
            dataFrame = dataFrame.coalesce(ClientConfig.INSTANCE.getInt(ClientPropertyKey.ETL_SAVE_COALESCE_SIZE));
            ContextManager.INSTANCE.setPriorityForThread(TaskTag.ETLBuild);
            writer = dataFrame.write().format(SparkSqlDataSource.class.getName());
        }
        // DataFrameWriter.option changes the writer in place and returns it, so these database
        // options stick even though the returned writer is not kept.
        if (db != null) {
            writer
                    .option(SparkSqlDataSource.Options.DBName.name(), db.getDBName())
                    .option(SparkSqlDataSource.Options.DBPath.name(), db.getDBPath());
        }
        // Every flag is passed as an option keyed by a SparkSqlDataSource.Options constant name,
        // which is how the data source receives the builder's settings.
        writer = writer
                .mode(saveMode)
                .option(SparkSqlDataSource.Options.TableName.name(), tableName)
                .option(SparkSqlDataSource.Options.IsCache.name(), isCache)
                .option(SparkSqlDataSource.Options.NoIndex.name(), noIndex)
                .option(SparkSqlDataSource.Options.NoMerge.name(), noMerge)
                .option(SparkSqlDataSource.Options.NoLock.name(), noLock)
                .option(SparkSqlDataSource.Options.Atomic.name(), atomic);
        // The group id is fixed before the task is built, so the save lambda, the cancel function
        // and the N2N check all use the same id.
        String groupId = ensureGroupId();
        // The lambda needs an effectively final reference, and writer was reassigned above.
        final DataFrameWriter<Row> finalWriter = writer;
        Func0<TableSavedInfo> saveRunnable = () -> {
            // Spark job groups are thread-local properties of the SparkContext. They must be set
            // here, on the pool thread that calls save, for cancelJobGroup to reach these jobs.
            ContextManager.INSTANCE.getSc().setJobGroup(groupId, description);
            finalWriter.save();
            // Runs only after the write has completed, and the N2N check for this group supplies
            // the join result list.
            return new TableSavedInfo(N2NCheckHelper.checkJoinN2N(groupId));
        };
        BoolFunc0 cancelFunc = generateCancelFunc(groupId);
        // If a cancel context is current, cancelling that context also cancels this Spark job
        // group.
        CancelContextManager.getCurrentContext().ifPresent(c -> c.registerCancelAction(cancelFunc));
        try {
            return SubmitSparkThreadPool.INSTANCE.submit(saveRunnable, cancelFunc);
        } finally {
            // If the calling thread was interrupted, the job group is cancelled right after
            // submission, and the future is still returned.
            if (Thread.currentThread().isInterrupted()) {
                cancelFunc.apply();
            }
        }
    }

    /**
     * Returns taskId unless StringUtils reports it empty. Otherwise a new id is made, and it is
     * not stored, so each such saveAsync call gets a different group.
     */
    private String ensureGroupId() {
        String groupId = taskId;
        if (StringUtils.isEmpty(taskId)) {
            groupId = generateNewId();
        }
        return groupId;
    }

    /**
     * Each call yields a distinct id: the prefix followed by the 36-character UUID string.
     */
    public static String generateNewId() {
        return TASK_ID_PREFIX + UUID.randomUUID().toString();
    }

    /**
     * The returned function cancels the running jobs of this group on the current SparkContext. It
     * always reports true, whether or not any job was running.
     */
    public static BoolFunc0 generateCancelFunc(String groupId) {
        return () -> {
            ContextManager.INSTANCE.getSc().cancelJobGroup(groupId);
            return true;
        };
    }
}
