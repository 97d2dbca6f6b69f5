/*
 * Holder returned as one value: a Spark Dataset of rows plus a pre-process ChainRunnable and a
 * post-process ChainRunnable. All three are set only in the constructor and have no setters.
 */
package com.solberix.spider.etl.common;

import com.solberix.base.lambda.ChainRunnable;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class RowStreamToDataFrameTempResult {
    private Dataset<Row> dataFrame;

    private ChainRunnable preProcess;

    private ChainRunnable postProcess;

    public RowStreamToDataFrameTempResult(Dataset<Row> dataFrame, ChainRunnable preProcess, ChainRunnable postProcess) {
        this.dataFrame = dataFrame;
        this.preProcess = preProcess;
        this.postProcess = postProcess;
    }

    public Dataset<Row> getDataFrame() {
        return dataFrame;
    }

    public ChainRunnable getPreProcess() {
        return preProcess;
    }

    public ChainRunnable getPostProcess() {
        return postProcess;
    }
}
