/*
 * Contract for an analysis caching policy: an implementation supplies a node cache store, may swap
 * it when the next node cache is reached, runs an operator list into a data model, and exposes pre
 * and post row limits plus a stream-operator matcher.
 */
package com.solberix.burger.etl.impl.cache.strategy;

import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.etl.impl.cache.AnalysisCacheContext;
import com.solberix.burger.etl.impl.cache.AnalysisNodeCache;
import com.solberix.burger.etl.impl.cache.AnalysisNodeCacheStore;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcher;

import java.util.List;

public interface AnalysisCacheStrategy {

    AnalysisNodeCacheStore newCacheStore();

    void setContext(AnalysisCacheContext context);

    AnalysisNodeCacheStore switchCacheStore(AnalysisNodeCache next, AnalysisNodeCacheStore currentCacheStore);

    DataModel execute(List<ETLOperator> operatorList);

    int getPreLimit();

    int getPostLimit();

    ETLOperatorMatcher streamEtlMatcher();
}
