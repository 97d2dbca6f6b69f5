/*
 * Wraps an in-memory Spark data frame as the start of an ETL chain and turns it into table, dive
 * or data-model sinks. The constructor marks the shared execute context as a memory process and
 * turns index compression off. Every sink is given the builder's current data frame and that same
 * context.
 */
package com.solberix.spider.etl.job.spark;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.sink.DataModelSink;
import com.solberix.spider.etl.job.common.sink.EtlSink;
import com.solberix.spider.etl.job.common.sink.LoadSink;
import com.solberix.spider.etl.job.common.sink.dive.DiveSink;
import com.solberix.spider.etl.job.spark.sink.SparkDataModelSink;
import com.solberix.spider.etl.job.spark.sink.SparkTableSink;
import com.solberix.spider.etl.job.spark.sink.dive.SparkDiveSink;

import java.util.List;
import java.util.function.Function;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class SparkEtlMemoryProcessBuilder extends AbstractSparkEtlProcessBuilder<SparkEtlMemoryProcessBuilder> {

    public SparkEtlMemoryProcessBuilder(Dataset<Row> dataFrame) {
        super(dataFrame);
        // Switched off before any step is added, so every sink built later from this builder
        // shares the setting.
        etlExecuteContext.setSupportIndexCompress(false);
        etlExecuteContext.getDescription().addMemoryProcess();
    }

    @Override
    public <ST extends EtlSink> ST build(List<Function<EtlProcessBuilder, EtlProcessBuilder>> processParamWrapperList, Function<EtlProcessBuilder, EtlSink> sinkWrapper, boolean needCoreLimit) {
        EtlSink etlSink = super.build(processParamWrapperList, sinkWrapper, needCoreLimit);
        return (ST) etlSink;
    }

    @Override
    public LoadSink sinkToTable(String tableName) {
        // Records the target table in the context description before the sink is created.
        etlExecuteContext.getDescription().addSaveProcess(tableName);
        return new SparkTableSink(tableName, dataFrame, etlExecuteContext);
    }

    @Override
    public DiveSink sinkIn() {
        return new SparkDiveSink(dataFrame, etlExecuteContext);
    }

    @Override
    public DataModelSink sinkToDataModel() {
        limitDataModelMaxRow();
        return new SparkDataModelSink(dataFrame, etlExecuteContext);
    }

    private void limitDataModelMaxRow() {
        int previewPostLimit = ClientConfig.INSTANCE.getInt(ClientPropertyKey.RESTRICTIONS_RESULT_SET_ROW_LIMIT);
        if (previewPostLimit > 0) {
            // Keeps one row beyond the configured limit, so a limit of 1000 caps the frame at 1001
            // rows. The field itself is reassigned, so any sink built afterwards from this builder
            // also sees the capped frame. A limit of zero or less leaves the frame whole.
            dataFrame = dataFrame.limit(previewPostLimit + 1);
        }
    }
}
