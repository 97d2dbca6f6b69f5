/*
 * Makes the executor that will run the steps of a given context.
 */
package com.solberix.api.etl;

import com.solberix.direct.api.ETLExecutor;

public interface ETLExecutorFactory {
    ETLExecutor createEtlExecutor(ETLContext etlContext);
}
