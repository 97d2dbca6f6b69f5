/*
 * Builds the cache strategy that suits a given analysis cache context.
 */
package com.solberix.burger.etl.impl.cache.strategy;

import com.solberix.burger.etl.impl.cache.AnalysisCacheContext;

public interface AnalysisCacheStrategyCreator {
    AnalysisCacheStrategy create(AnalysisCacheContext context);
}
