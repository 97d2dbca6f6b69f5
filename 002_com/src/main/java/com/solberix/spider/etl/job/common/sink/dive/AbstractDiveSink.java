/*
 * Shared base for dive sinks that holds the EtlExecuteContext given at construction, which
 * subclasses read directly.
 */
package com.solberix.spider.etl.job.common.sink.dive;

import com.solberix.spider.etl.job.common.EtlExecuteContext;

public abstract class AbstractDiveSink implements DiveSink {
    protected EtlExecuteContext etlExecuteContext;

    public AbstractDiveSink(EtlExecuteContext etlExecuteContext) {
        this.etlExecuteContext = etlExecuteContext;
    }
}
