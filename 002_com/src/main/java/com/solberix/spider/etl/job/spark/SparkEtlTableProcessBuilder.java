/*
 * Starts a Spark ETL chain from a data frame tied to a named source table and turns it into table,
 * dive or data-model sinks. Each sink is given the builder's current frame and its execute
 * context. Which constructor is used decides whether the source table name is recorded in the
 * context description.
 */
package com.solberix.spider.etl.job.spark;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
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

public class SparkEtlTableProcessBuilder extends AbstractSparkEtlProcessBuilder<SparkEtlTableProcessBuilder> {
    private String tableName;

    public SparkEtlTableProcessBuilder(Dataset<Row> dataFrame, String tableName) {
        super(dataFrame);
        this.tableName = tableName;
        init();
    }

    /**
     * Uses the caller's context instead and does not call init, so the source table name is not
     * added to its description here.
     */
    public SparkEtlTableProcessBuilder(Dataset<Row> dataFrame, String tableName, EtlExecuteContext etlExecuteContext) {
        super(dataFrame);
        this.tableName = tableName;
        this.etlExecuteContext = etlExecuteContext;
    }

    private void init() {
        etlExecuteContext.getDescription().addTableName(tableName);
    }

    @Override
    public <ST extends EtlSink> ST build(List<Function<EtlProcessBuilder, EtlProcessBuilder>> processParamWrapperList,
                                         Function<EtlProcessBuilder, EtlSink> sinkWrapper,
                                         boolean needCoreLimit) {
        EtlSink etlSink = super.build(processParamWrapperList, sinkWrapper, needCoreLimit);
        return (ST) etlSink;
    }

    @Override
    public LoadSink sinkToTable(String tableName) {
        // Records the target table in the description before the sink is built.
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
            // Caps the frame at one row past the configured limit, so a limit of 500 leaves at
            // most 501 rows. The field is replaced, so sinks built later also see the capped
            // frame. A limit of zero or less changes nothing.
            dataFrame = dataFrame.limit(previewPostLimit + 1);
        }
    }
}
