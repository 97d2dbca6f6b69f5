/*
 * Bundles an OperatorProcessorParameter with a fresh OperatorProcessorCacheContext, one pair per
 * instance. Instances come only from the two factories, and both of them fall back to extending
 * fields.
 */
package com.solberix.common.api.authority.context;

/**
 * What the origins of fields are worked out with: the run settings and a cache shared by the
 * build.
 */
public class BunchInfoCreateContext {

    private final OperatorProcessorParameter processorParameter;
    /**
     * Created anew for each context, so two contexts never share cached origins.
     */
    private final OperatorProcessorCacheContext cacheContext = new OperatorProcessorCacheContext();

    private BunchInfoCreateContext(OperatorProcessorParameter processorParameter) {
        this.processorParameter = processorParameter;
    }

    /**
     * Fields are extended to their origins.
     */
    public static BunchInfoCreateContext createDefault() {
        return new BunchInfoCreateContext(OperatorProcessorParameter.create(true));
    }

    public static BunchInfoCreateContext createWithParameter(OperatorProcessorParameter parameter) {
        // A null parameter gives the same settings as createDefault, that is fieldsNeedExtend
        // true.
        return new BunchInfoCreateContext(parameter == null ? OperatorProcessorParameter.create(true) : parameter);
    }

    public OperatorProcessorParameter getProcessorParameter() {
        return processorParameter;
    }

    public OperatorProcessorCacheContext getCacheContext() {
        return cacheContext;
    }
}
