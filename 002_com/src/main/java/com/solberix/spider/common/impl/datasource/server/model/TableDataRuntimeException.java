package com.solberix.spider.common.impl.datasource.server.model;

import com.solberix.exception.RealTimeException;
import com.fr.general.data.TableDataException;

/**
 * Unchecked exception for table data failures, thrown from methods that declare no checked
 * exceptions.
 */
public class TableDataRuntimeException extends RealTimeException {
    private static final String header = "tabledata runtime exception, cause: ";

    /**
     * Prefixes the header to the message and keeps the cause.
     */
    TableDataRuntimeException(String message, TableDataException e) {
        super(header + message, e);
    }

    /**
     * Uses the message as given, with no header and no cause.
     */
    TableDataRuntimeException(String s) {
        super(s);
    }
}
