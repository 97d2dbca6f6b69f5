/*
 * General ETL caching policy: limits are read from the current context, the cache store stays
 * fixed once created, and execution runs the whole operator list through an edit-mode executor
 * capped at the post limit.
 */
package com.solberix.burger.etl.impl.cache.strategy;

import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.etl.impl.ETLExecutorManager;
import com.solberix.burger.etl.impl.cache.AnalysisCacheContext;
import com.solberix.burger.etl.impl.cache.AnalysisNodeCache;
import com.solberix.burger.etl.impl.cache.AnalysisNodeCacheStore;
import com.solberix.burger.etl.impl.cache.AnalysisNodeWeakCacheStore;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcher;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;

import java.util.List;

public class EtlAnalysisCacheStrategy implements AnalysisCacheStrategy {

    private AnalysisCacheContext context;

    public EtlAnalysisCacheStrategy(AnalysisCacheContext context) {
        this.context = context;
    }

    @Override
    public AnalysisNodeCacheStore newCacheStore() {
        return new AnalysisNodeWeakCacheStore();
    }

    @Override
    public void setContext(AnalysisCacheContext context) {
        this.context = context;
    }

    @Override
    public AnalysisNodeCacheStore switchCacheStore(AnalysisNodeCache next, AnalysisNodeCacheStore currentCacheStore) {
        // The store made by newCacheStore is kept for the whole chain; reaching the next node
        // cache never causes a switch.
        return currentCacheStore;
    }

    @Override
    public DataModel execute(List<ETLOperator> operatorList) {
        // Unlike the quick strategy, no fastETL flag is set and the post limit is applied whatever
        // the operators are.
        ETLContext etlContext = new ETLContext.Builder(operatorList).limit(getPostLimit()).edit().build();
        return ETLExecutorManager.INSTANCE.createEtlExecutor(etlContext).execute();

    }

    @Override
    public int getPreLimit() {
        return context.getPreLimit();
    }

    @Override
    public int getPostLimit() {
        return context.getPostLimit();
    }

    @Override
    public ETLOperatorMatcher streamEtlMatcher() {
        // Under this strategy no operator ever counts as a stream operator.
        return ETLOperatorMatcherFactory.alwaysFalse();
    }
}
