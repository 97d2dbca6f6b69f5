/*
 * Enum singleton holding one process-wide AnalysisEntitySinkProcessor, which starts as a
 * DefaultAnalysisEntitySinkProcessor.
 */
package com.solberix.spider.etl.common;

import com.solberix.spider.etl.job.common.source.AnalysisEntitySinkProcessor;
import com.solberix.spider.impl.etl.DefaultAnalysisEntitySinkProcessor;

public enum AnalysisEntitySinkProcessorFactory {
    INSTANCE;

    private AnalysisEntitySinkProcessor sinkProcessor;

    private AnalysisEntitySinkProcessorFactory() {
        sinkProcessor = new DefaultAnalysisEntitySinkProcessor();
    }

    public AnalysisEntitySinkProcessor getSinkProcessor() {
        return sinkProcessor;
    }

    /**
     * Replaces the shared processor, so every later getSinkProcessor call returns the new one.
     */
    public void register(AnalysisEntitySinkProcessor sinkProcessor) {
        this.sinkProcessor = sinkProcessor;
    }
}
