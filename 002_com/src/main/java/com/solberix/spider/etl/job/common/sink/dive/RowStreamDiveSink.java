/*
 * Exposes an in-memory RowStream as a dive sink that is local and not on Spark, so callers
 * normally read it through forceStream. When a Spark view is forced, the stream is converted into
 * a temporary DataFrame. The setup and cleanup steps returned by that conversion are chained onto
 * either the caller's wrappers or this sink's own pre/post processes. Those processes are to be
 * run around use of the returned Dataset.
 */
package com.solberix.spider.etl.job.common.sink.dive;

import com.solberix.base.lambda.ChainRunnable;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.common.RowStreamToDataFrameTempResult;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.spark.helper.DescriptionList;
import com.solberix.spider.etl.utils.RowStreamUtils;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class RowStreamDiveSink extends AbstractDiveSink {
    private RowStream rowStream;
    /**
     * Both start as empty chains. The no-argument forceSpark appends conversion steps to them, and
     * getPreProcess/getPostProcess return them.
     */
    private ChainRunnable preProcess = ChainRunnable.EMPTY.wrapper();
    private ChainRunnable postProcess = ChainRunnable.EMPTY.wrapper();


    public RowStreamDiveSink(RowStream rowStream, EtlExecuteContext etlExecuteContext) {
        super(etlExecuteContext);
        this.rowStream = rowStream;
    }

    @Override
    public boolean isOnSpark() {
        return false;
    }

    @Override
    public boolean isLocal() {
        return true;
    }


    @Override
    public ChainRunnable getPreProcess() {
        return preProcess;
    }


    @Override
    public ChainRunnable getPostProcess() {
        return postProcess;
    }


    @Override
    public Dataset<Row> forceSpark(ChainRunnable.Wrapper preProcess, ChainRunnable.Wrapper postProcess) {
        // Each call converts the stream afresh under the "Dived" hint; the steps go to the
        // caller's wrappers, leaving this sink's own fields untouched.
        RowStreamToDataFrameTempResult rowStreamToDataFrameTempResult = RowStreamUtils.rowStreamToDataFrameTemp(this.rowStream, TEMP_TABLE_HINT);
        preProcess.andThen(rowStreamToDataFrameTempResult.getPreProcess());
        postProcess.andThen(rowStreamToDataFrameTempResult.getPostProcess());
        return rowStreamToDataFrameTempResult.getDataFrame();
    }


    @Override
    public Dataset<Row> forceSpark() {
        RowStreamToDataFrameTempResult rowStreamToDataFrameTempResult = RowStreamUtils.rowStreamToDataFrameTemp(this.rowStream, TEMP_TABLE_HINT);
        this.preProcess.andThen(rowStreamToDataFrameTempResult.getPreProcess());
        this.postProcess.andThen(rowStreamToDataFrameTempResult.getPostProcess());
        return rowStreamToDataFrameTempResult.getDataFrame();
    }


    @Override
    public RowStream forceStream() {
        return this.rowStream;
    }

    @Override
    public DescriptionList getDescription() {
        // Falls back to an empty list when no context was given.
        return etlExecuteContext == null ? new DescriptionList() : etlExecuteContext.getDescription();
    }


    @Override
    public EtlExecuteContext getEtlExecuteContext() {
        return etlExecuteContext;
    }
}
