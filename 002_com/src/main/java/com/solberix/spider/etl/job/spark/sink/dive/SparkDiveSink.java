/*
 * Adapts a DataFrame that is already built to the AbstractDiveSink contract, answering every
 * request from that one DataFrame and the ETL context. It always reports that it runs on Spark and
 * is not local. Both forceSpark overloads hand back the DataFrame unchanged. The context's
 * description and its pre- and post-processing chains are passed through as they are.
 */
package com.solberix.spider.etl.job.spark.sink.dive;

import com.solberix.base.lambda.ChainRunnable;
import com.solberix.spider.common.struct.datamodel.SparkSqlStreamDSDataModel;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.common.sink.dive.AbstractDiveSink;
import com.solberix.spider.etl.job.spark.helper.DescriptionList;
import com.solberix.spider.etl.stream.SparkStreamDataModelRowStream;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class SparkDiveSink extends AbstractDiveSink {
    private Dataset<Row> dataFrame;
    public SparkDiveSink(Dataset<Row> dataFrame,EtlExecuteContext etlExecuteContext){
        super(etlExecuteContext);
        this.dataFrame = dataFrame;
    }

    public Dataset<Row> getDataFrame() {
        return dataFrame;
    }

    @Override
    public DescriptionList getDescription() {
        return etlExecuteContext.getDescription();
    }

    @Override
    public EtlExecuteContext getEtlExecuteContext() {
        return etlExecuteContext;
    }

    @Override
    public boolean isOnSpark() {
        return true;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public Dataset<Row> forceSpark(ChainRunnable.Wrapper pre, ChainRunnable.Wrapper post) {
        return dataFrame;
    }

    @Override
    public Dataset<Row> forceSpark() {
        return dataFrame;
    }

    @Override
    public RowStream forceStream() {
        // The DataFrame is wrapped in a SparkSqlStreamDSDataModel with null as its second
        // argument, then exposed as a RowStream.
        SparkSqlStreamDSDataModel model = new SparkSqlStreamDSDataModel(dataFrame, null);
        return new SparkStreamDataModelRowStream(model);
    }

    @Override
    public ChainRunnable getPreProcess() {
        return etlExecuteContext.getPreProcess();
    }

    @Override
    public ChainRunnable getPostProcess() {
        return etlExecuteContext.getPostProcess();
    }
}
