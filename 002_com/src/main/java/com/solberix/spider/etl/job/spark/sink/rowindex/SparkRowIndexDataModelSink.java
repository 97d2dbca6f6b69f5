/*
 * Collects a DataFrame to the driver as a capped DataModel inside the ETL context's pre- and
 * post-processing. When the row index strategy setting is on, it first drops the row index columns
 * named in the context's IndexMeta. The cap is the smaller of the configured row limit and the
 * compute unit divided by the column count. One extra row is fetched, and checkRowLimit throws if
 * that row came back. doPostProcess runs in finally, whichever step fails.
 */
package com.solberix.spider.etl.job.spark.sink.rowindex;

import com.solberix.api.model.DataModel;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.OutOfBoundsException;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.cluster.spark.TaskTag;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.common.IndexMeta;
import com.solberix.spider.etl.job.common.sink.DataModelSink;
import com.solberix.spider.sparksql.common.DataModelTransformer;
import com.solberix.spider.sparksql.helper.SparkExceptionHelper;

import java.util.Set;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * Row index 策略的数据模型sink
 */
public class SparkRowIndexDataModelSink implements DataModelSink {

    private Dataset<Row> dataFrame;
    private final EtlExecuteContext etlExecuteContext;
    private final static int SPIDER_ETL_COMPUTE_LIMIT_UNIT = ClientConfig.INSTANCE.getInt(
            ClientPropertyKey.SPIDER_ETL_COMPUTE_LIMIT_UNIT);
    private final static int RESTRICTIONS_RESULT_SET_ROW_LIMIT = ClientConfig.INSTANCE.getInt(
            ClientPropertyKey.RESTRICTIONS_RESULT_SET_ROW_LIMIT);

    public SparkRowIndexDataModelSink(Dataset<Row> dataFrame, EtlExecuteContext etlExecuteContext) {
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
            // The column count is taken before any index columns are dropped, so the compute unit
            // is divided by the wider schema. For example, 100000 over 40 columns gives 2501,
            // which is then compared with the row limit plus one.
            int schemaLength = dataFrame.schema().length();
            int rowLimit = RESTRICTIONS_RESULT_SET_ROW_LIMIT + 1;
            if (schemaLength > 0) {
                rowLimit = Math.min(rowLimit, SPIDER_ETL_COMPUTE_LIMIT_UNIT / schemaLength + 1);
            }

            dataFrame = dataFrame.limit(rowLimit);

            DataModel dataModel = null;
            try {
                //row index策略下，数据预览需要删除行索引列
                if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_ROW_INDEX_STRATEGY)) {
                    dropAllIndexColumns();
                }
                dataModel = DataModelTransformer.transform(dataFrame.collectAsList(), dataFrame.schema());
            } catch (Throwable e) {
                // Failures from dropping columns are wrapped here as well as failures from
                // collecting and transforming.
                throw SparkExceptionHelper.wrappedSparkException(e);
            }
            checkRowLimit(dataModel, rowLimit - 1);
            return dataModel;
        } finally {
            etlExecuteContext.doPostProcess();
        }
    }

    private void checkRowLimit(DataModel dataModel, int rowLimit) {
        // The row-size error is used when the configured row limit was the binding cap, ties
        // included, and the compute-unit error otherwise.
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

    /**
     * 删除掉所有的行索引列
     */
    private void dropAllIndexColumns() {
        IndexMeta indexMeta = etlExecuteContext.getIndexMeta();
        // Nothing is dropped when there is no IndexMeta or its column map is null. Otherwise each
        // name from getRowIndexColumnNames is dropped in turn, and dataFrame is reassigned because
        // drop returns a new Dataset.
        if (indexMeta != null && indexMeta.getAllRowIndexColumnAndDetailColumnMap() != null) {
            Set<String> rowIndexColumnNames = indexMeta.getRowIndexColumnNames();
            for (String rowIndexColumnName : rowIndexColumnNames) {
                //删除行索引列
                dataFrame = dataFrame.drop(rowIndexColumnName);
            }
        }
    }
}
