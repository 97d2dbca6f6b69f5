/*
 * Caching policy for tables on the fast ETL engine. It keeps results in an
 * AnalysisNodeStrongCacheStore that is never switched, runs operator lists in fast, edit mode, and
 * uses the injected matcher to decide whether the post limit may be passed into execution.
 */
package com.solberix.burger.etl.impl.cache.strategy;

import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.etl.impl.ETLExecutorManager;
import com.solberix.burger.etl.impl.cache.AnalysisCacheContext;
import com.solberix.burger.etl.impl.cache.AnalysisNodeCache;
import com.solberix.burger.etl.impl.cache.AnalysisNodeCacheStore;
import com.solberix.burger.etl.impl.cache.AnalysisNodeStrongCacheStore;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcher;

import java.util.List;

public class QuickAnalysisCacheStrategy implements AnalysisCacheStrategy {

    private AnalysisCacheContext context;
    /**
     * Decides per operator whether it is a stream operator; fixed at construction, unlike the
     * context, which setContext may replace.
     */
    private final ETLOperatorMatcher streamEtlMatcher;

    public QuickAnalysisCacheStrategy(AnalysisCacheContext context, ETLOperatorMatcher matcher) {
        this.context = context;
        this.streamEtlMatcher = matcher;
    }

    @Override
    public AnalysisNodeCacheStore newCacheStore() {
        return new AnalysisNodeStrongCacheStore();
    }

    @Override
    public void setContext(AnalysisCacheContext context) {
        this.context = context;
    }

    @Override
    public AnalysisNodeCacheStore switchCacheStore(AnalysisNodeCache next, AnalysisNodeCacheStore currentCacheStore) {
        return currentCacheStore;
    }

    @Override
    public DataModel execute(List<ETLOperator> operatorList) {
        ETLContext.Builder etlContextBuilder = new ETLContext.Builder(operatorList).fastETL().edit();
        // the post limit is applied only when every operator is a stream operator
        if (matchIsAllStream(operatorList)) {
            etlContextBuilder.limit(context.getPostLimit());
        }
        ETLContext etlContext = etlContextBuilder.build();
        return ETLExecutorManager.INSTANCE.createEtlExecutor(etlContext).execute();
    }

    public boolean matchIsAllStream(List<ETLOperator> operatorList) {
        // Checks each operator through the getter; an empty list counts as all-stream, so it still
        // gets the limit, while a list like [stream, non-stream] stops at the second operator and
        // returns false.
        return operatorList.stream().allMatch(op -> streamEtlMatcher().isMatch(op));
    }

    @Override
    public int getPreLimit() {
        // Read from the context on each call, so a setContext call changes later results.
        return context.getPreLimit();
    }

    @Override
    public int getPostLimit() {
        return context.getPostLimit();
    }

    @Override
    public ETLOperatorMatcher streamEtlMatcher() {
        return streamEtlMatcher;
    }
}
