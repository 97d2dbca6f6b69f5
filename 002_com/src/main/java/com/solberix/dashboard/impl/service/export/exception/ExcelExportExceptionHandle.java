/*
 * Holds the application-wide list of pre-export checks in its single enum instance.
 */
package com.solberix.dashboard.impl.service.export.exception;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The checks run on a widget before its Excel export, in registration order.
 */
public enum ExcelExportExceptionHandle {
    INSTANCE;

    /**
     * The list is copy-on-write, so a check registered while the list is being iterated does not
     * disturb that iteration.
     */
    private final List<ExportException> exportExceptionList = new CopyOnWriteArrayList<ExportException>();

    public List<ExportException> getExportExceptionList() {
        return exportExceptionList;
    }

    public void register(ExportException exportException) {
        // Null is ignored, and the same check can be registered more than once.
        if (exportException != null) {
            exportExceptionList.add(exportException);
        }
    }
}
