/*
 * Picks the executor: a context with a limit gets a preview executor, any other context gets the
 * default one.
 */
package com.solberix.direct.impl.executor;

import com.solberix.api.etl.ETLContext;
import com.solberix.direct.api.ETLExecutor;
import com.solberix.direct.api.ETLExecutorFactory;

public class DirectETLExecutorFactory implements ETLExecutorFactory {

    @Override
    public ETLExecutor createETLExecutor(ETLContext etlContext) {
        if (etlContext.hasLimit()) {
            return new PreviewETLExecutor(etlContext);
        } else {
            return new DefaultETLExecutor(etlContext);
        }
    }
}
