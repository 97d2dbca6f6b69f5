/*
 * Writes a Spark DataFrame into a named table through DataFrameSaveBuilder, inside the ETL
 * context's pre- and post-processing. execute configures the builder, stores a fresh task id on
 * both the builder and this sink, and saves. stop cancels the Spark job group with that id, so it
 * has no effect until execute has assigned taskId.
 */
package com.solberix.spider.etl.job.spark.sink;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.common.sink.LoadSink;
import com.solberix.spider.sparksql.DataFrameSaveBuilder;
import com.solberix.spider.sparksql.TableSavedInfo;
import com.solberix.spider.sparksql.helper.SparkExceptionHelper;
import com.solberix.utils.StringUtils;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class SparkTableSink implements LoadSink {

    private final String tableName;
    private final Dataset<Row> dataFrame;
    private final EtlExecuteContext etlExecuteContext;
    private String taskId;

    public SparkTableSink(String tableName, Dataset<Row> dataFrame, EtlExecuteContext etlExecuteContext) {
        this.tableName = tableName;
        this.dataFrame = dataFrame;
        this.etlExecuteContext = etlExecuteContext;
    }

    @Override
    public TableSavedInfo execute() {
        try {
            etlExecuteContext.doPreProcess();
            DataFrameSaveBuilder dataFrameSaveBuilder = new DataFrameSaveBuilder(dataFrame, tableName);
            // Index building is turned off unless the bitmap output setting is enabled, and the
            // save is always made non-atomic.
            if (!ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.ETL_OUTPUT_USE_BITMAP)) {
                dataFrameSaveBuilder = dataFrameSaveBuilder.noIndex();
            }
            dataFrameSaveBuilder = dataFrameSaveBuilder.noAtomic();
            String description = etlExecuteContext.getDescription().buildDescription();
            dataFrameSaveBuilder.setDescription(description);
            // The id is kept in the field before save starts, so a stop call made while the save
            // is still running can cancel its job group.
            taskId = DataFrameSaveBuilder.generateNewId();
            dataFrameSaveBuilder.setTaskId(taskId);
            try {
                return dataFrameSaveBuilder.save();
            } catch (Exception e) {
                throw SparkExceptionHelper.wrappedSparkException(e);
            }
        } finally {
            etlExecuteContext.doPostProcess();
        }
    }

    @Override
    public void stop() {
        if (StringUtils.isNotEmpty(taskId)) {
            ContextManager.INSTANCE.getSc().cancelJobGroup(taskId);
        }
    }


}
