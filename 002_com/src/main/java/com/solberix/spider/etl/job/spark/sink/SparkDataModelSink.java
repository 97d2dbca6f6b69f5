/*
 * Collects a Spark DataFrame to the driver as a capped DataModel, inside the ETL context's pre-
 * and post-processing. executeWithDataModel tags the thread as a query job and derives a row cap
 * from two configured limits and the column count. It limits the DataFrame to one row past that
 * cap and collects it, and checkRowLimit throws if the extra row arrived. doPostProcess runs in
 * finally, so it follows doPreProcess even when collection or the check fails.
 */
package com.solberix.spider.etl.job.spark.sink;

import com.solberix.api.model.DataModel;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.OutOfBoundsException;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.cluster.spark.TaskTag;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.common.sink.DataModelSink;
import com.solberix.spider.sparksql.common.DataModelTransformer;
import com.solberix.spider.sparksql.helper.SparkExceptionHelper;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class SparkDataModelSink implements DataModelSink {

    private Dataset<Row> dataFrame;
    private final EtlExecuteContext etlExecuteContext;
    /**
     * Both limits are read once when the class is loaded, so config changes made later do not
     * reach this class.
     */
    private final static int SPIDER_ETL_COMPUTE_LIMIT_UNIT = ClientConfig.INSTANCE.getInt(
            ClientPropertyKey.SPIDER_ETL_COMPUTE_LIMIT_UNIT);
    private final static int RESTRICTIONS_RESULT_SET_ROW_LIMIT = ClientConfig.INSTANCE.getInt(
            ClientPropertyKey.RESTRICTIONS_RESULT_SET_ROW_LIMIT);

    public SparkDataModelSink(Dataset<Row> dataFrame, EtlExecuteContext etlExecuteContext) {
        this.dataFrame = dataFrame;
        this.etlExecuteContext = etlExecuteContext;
    }


    @Override
    public DataModel executeWithDataModel() {
        try {
            etlExecuteContext.doPreProcess();
            ContextManager.INSTANCE.setPriorityForThread(TaskTag.Query);
            ContextManager
                    .INSTANCE.setDescripitonForCurrentJob(etlExecuteContext.getDescription().buildDescription());
            int schemaLength = dataFrame.schema().length();
            // One row beyond the allowed count is fetched so an oversize result shows up without
            // collecting everything. With a row limit of 1000 and a compute unit of 100000, 50
            // columns give min(1001, 2001) = 1001 and 500 columns give min(1001, 201) = 201. With
            // zero columns only the row limit applies.
            int rowLimit = RESTRICTIONS_RESULT_SET_ROW_LIMIT + 1;
            if (schemaLength > 0) {
                rowLimit = Math.min(rowLimit, SPIDER_ETL_COMPUTE_LIMIT_UNIT / schemaLength + 1);
            }

            dataFrame = dataFrame.limit(rowLimit);

            DataModel dataModel = null;
            try {
                // collectAsList pulls at most rowLimit rows to the driver, and any Throwable from
                // Spark or the transform is wrapped by SparkExceptionHelper.
                dataModel = DataModelTransformer.transform(dataFrame.collectAsList(), dataFrame.schema());
            } catch (Throwable e) {
                throw SparkExceptionHelper.wrappedSparkException(e);
            }
            checkRowLimit(dataModel, rowLimit - 1);
            return dataModel;
        } finally {
            etlExecuteContext.doPostProcess();
        }
    }

    private void checkRowLimit(DataModel dataModel, int rowLimit) {
        // The exception depends on which cap was tighter. If rowLimit equals the configured row
        // limit, ties included, the row-size error is thrown; otherwise the compute-unit error is
        // thrown. In the 500-column example, 201 rows exceed 200 and give the compute-unit error.
        if (dataModel.getRowSize() > rowLimit) {
            if (rowLimit == RESTRICTIONS_RESULT_SET_ROW_LIMIT) {
                throw OutOfBoundsException.buildRowOutOfMaxSize(dataModel.getRowSize(), dataModel.getColumnSize());
            } else {
                throw OutOfBoundsException.buildFastETLUnitOutOfBounds(
                        dataModel.getRowSize(),
                        dataModel.getColumnSize()
                );
            }
        }
    }
}
