/*
 * Per-run state shared along an ETL pipeline: hooks to run before and after processing,
 * descriptions, an index-compress flag, the column schema and the row-index metadata.
 */
package com.solberix.spider.etl.job.common;

import com.solberix.base.lambda.ChainRunnable;
import com.solberix.spider.etl.job.spark.helper.DescriptionList;

public interface EtlExecuteContext {
    ChainRunnable getPreProcess();

    ChainRunnable getPostProcess();

    void doPreProcess();

    void doPostProcess();

    /**
     * Adds a hook to the existing chain rather than replacing it.
     */
    void andThenPreProcess(ChainRunnable preProcess);

    void andThenPostProcess(ChainRunnable postProcess);

    DescriptionList getDescription();

    void setSupportIndexCompress(boolean supportIndexCompress);

    boolean isSupportIndexCompress();

    EtlSchema getEtlSchema();

    void setEtlSchema(EtlSchema etlSchema);

    IndexMeta getIndexMeta();

    void setIndexMeta(IndexMeta indexMeta);
}
