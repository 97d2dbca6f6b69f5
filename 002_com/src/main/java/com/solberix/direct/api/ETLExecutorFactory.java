/*
 * Creates an ETLExecutor bound to the given ETLContext.
 */
package com.solberix.direct.api;

import com.solberix.api.etl.ETLContext;

public interface ETLExecutorFactory {
    /**
     * 创建ETL执行器
     */
    ETLExecutor createETLExecutor(ETLContext etlContext);
}
