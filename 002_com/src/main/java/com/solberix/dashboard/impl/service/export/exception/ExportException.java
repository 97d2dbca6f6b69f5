/*
 * One pre-export check: callers ask isException about a widget and, when it is true, call
 * handleException to throw the matching failure.
 */
package com.solberix.dashboard.impl.service.export.exception;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.widget.AbstractTableWidget;

/**
 * 导出前的一项检查: isException tells whether the widget cannot be exported for this reason, and
 * handleException throws the failure that goes with it.
 */
public interface ExportException {

    boolean isException(AbstractTableWidget widget);

    void handleException() throws FineEngineException;
}
