/*
 * Picks an executor from the context flags. Fast ETL is checked first, so a fast context with a
 * limit never gets the preview executor, and edit mode selects the unsafe fast chain.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.etl.ETLContext;
import com.solberix.direct.api.ETLExecutor;
import com.solberix.api.etl.ETLExecutorFactory;

public class SpiderExecutorFactory implements ETLExecutorFactory {

    @Override
    public ETLExecutor createEtlExecutor(ETLContext etlContext) {
        if (etlContext.isFastETL()) {
            if (etlContext.isEdit()) {
                return new UnsafeFastETLExecutor(etlContext);
            }
            return new FastETLExecutor(etlContext);
        }
        if (etlContext.hasLimit()) {
            return new ETLPreviewExecutor(etlContext);
        }
        return new DefaultETLExecutor(etlContext);
    }

}
