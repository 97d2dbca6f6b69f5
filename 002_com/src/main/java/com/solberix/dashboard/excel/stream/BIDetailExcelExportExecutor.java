/*
 * Enum singleton holding one fixed thread pool, shared by all callers, that runs cell-iterator
 * tasks for detail-table export. The pool size is read from the system config once, when INSTANCE
 * is first used, so later config changes do not resize it.
 */
package com.solberix.dashboard.excel.stream;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.config.SystemConfigManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public enum BIDetailExcelExportExecutor {
    INSTANCE;
    private ExecutorService executorService;

    private BIDetailExcelExportExecutor() {
        executorService = ExecutorServiceFactory.newFixedThreadPool(
                SystemConfigManager.getSystemConfig().getExportDetailTableThreadsLimit(),
                new DefaultThreadFactory("excel-initCell")
        );
    }

    public Future<TableCellIterator> submit(Callable<TableCellIterator> callable) {
        return executorService.submit(callable);
    }
}
