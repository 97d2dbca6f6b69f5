/*
 * Holds per-run state shared along an ETL pipeline: pre- and post-process hooks, a description
 * list, an index-compress flag, a schema and index metadata. The hooks start as wrapped empty
 * runnables and grow through the andThen methods. doPreProcess and doPostProcess run whichever
 * hook is stored at that moment.
 */
package com.solberix.spider.etl.job.common;

import com.solberix.base.lambda.ChainRunnable;
import com.solberix.spider.etl.job.spark.helper.DescriptionList;

public class DefaultEtlExecuteContext implements EtlExecuteContext {
    private ChainRunnable preProcess = ChainRunnable.EMPTY.wrapper();

    private ChainRunnable postProcess = ChainRunnable.EMPTY.wrapper();

    private DescriptionList descriptions = new DescriptionList();

    private boolean supportIndexCompress;

    /**
     * Null until setEtlSchema is called; indexMeta below starts null the same way.
     */
    private EtlSchema etlSchema;

    private IndexMeta indexMeta;

    @Override
    public ChainRunnable getPreProcess() {
        return preProcess;
    }

    @Override
    public ChainRunnable getPostProcess() {
        return postProcess;
    }

    @Override
    public void doPreProcess() {
        preProcess.run();
    }

    @Override
    public void doPostProcess() {
        postProcess.run();
    }

    @Override
    public void andThenPreProcess(ChainRunnable preProcess) {
        // The stored hook is replaced by whatever andThen returns, so a hook added after
        // doPreProcess has run only affects later runs.
        this.preProcess = this.preProcess.andThen(preProcess);
    }

    @Override
    public void andThenPostProcess(ChainRunnable postProcess) {
        this.postProcess = this.postProcess.andThen(postProcess);
    }

    @Override
    public DescriptionList getDescription() {
        // Returns the list itself, so callers add to this context's descriptions directly.
        return descriptions;
    }

    @Override
    public boolean isSupportIndexCompress() {
        return supportIndexCompress;
    }

    @Override
    public void setSupportIndexCompress(boolean supportIndexCompress) {
        this.supportIndexCompress = supportIndexCompress;
    }

    @Override
    public EtlSchema getEtlSchema() {
        return etlSchema;
    }

    @Override
    public void setEtlSchema(EtlSchema etlSchema) {
        this.etlSchema = etlSchema;
    }

    @Override
    public IndexMeta getIndexMeta() {
        return indexMeta;
    }

    @Override
    public void setIndexMeta(IndexMeta indexMeta) {
        this.indexMeta = indexMeta;
    }
}
