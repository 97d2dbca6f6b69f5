/*
 * Pairs engine data already produced with the ETL context still to apply, as input to the cache
 * chain.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.etl.ETLContext;

public interface ETLIntermediateResult {
    EngineData getEngineData();

    ETLContext getETLContext();
}
