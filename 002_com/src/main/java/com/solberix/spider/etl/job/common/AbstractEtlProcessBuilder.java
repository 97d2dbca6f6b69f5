/*
 * Builds an ETL pipeline by passing a builder through a list of step functions, then hands the
 * result to a sink function. buildProcess threads the builder through the steps in order and can
 * apply coreLimit after each one. build wraps buildProcess with the sink. Preview mode is a
 * positive row limit kept in a field, and each builder owns its own execution context.
 */
package com.solberix.spider.etl.job.common;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.etl.job.common.sink.EtlSink;

import java.util.List;
import java.util.function.Function;

public abstract class AbstractEtlProcessBuilder<TB extends AbstractEtlProcessBuilder<TB>> implements EtlProcessBuilder<TB> {
    protected int previewPreLimit;

    protected EtlExecuteContext etlExecuteContext = new DefaultEtlExecuteContext();


    @Override
    public EtlProcessBuilder buildProcess(List<Function<EtlProcessBuilder, EtlProcessBuilder>> processParamWrapperList,
                                          boolean needLimitCore) {
        EtlProcessBuilder builder = this;
        // Each function receives the builder returned by the one before it. A null result stops
        // the loop, and null is returned. When the config flag and needLimitCore are both true,
        // coreLimit runs after every step, so three functions give three coreLimit calls.
        for (Function<EtlProcessBuilder, EtlProcessBuilder> function : processParamWrapperList) {
            builder = function.apply(builder);
            if (builder == null) {
                break;
            }
            if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.ETL_CORE_LIMIT) && needLimitCore) {
                builder = builder.coreLimit();
            }
        }
        return builder;
    }

    @Override
    public <ST extends EtlSink> ST build(List<Function<EtlProcessBuilder, EtlProcessBuilder>> processParamWrapperList,
                                         Function<EtlProcessBuilder, EtlSink> sinkWrapper, boolean needCoreLimit) {
        EtlProcessBuilder builder = buildProcess(processParamWrapperList, needCoreLimit);
        // The cast is unchecked, so an ST that does not match the sink the wrapper produced fails
        // with ClassCastException at the caller.
        return (ST) sinkWrapper.apply(builder);
    }

    @Override
    public TB coreLimit() {
        // Here coreLimit leaves the builder unchanged.
        return thisForReturn();
    }

    @Override
    public TB setPreview(int preLimit) {
        previewPreLimit = preLimit;
        return thisForReturn();
    }

    @Override
    public boolean isPreview() {
        // A limit of 0 or below means a normal, non-preview run.
        return previewPreLimit > 0;
    }

    protected boolean needCoreLimit() {
        return !isPreview();
    }

    private TB thisForReturn() {
        return (TB) this;
    }

    @Override
    public EtlExecuteContext getEtlExecuteContext() {
        return etlExecuteContext;
    }

}
