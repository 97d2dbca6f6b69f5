/*
 * Unchecked failure for server table data entities; only the constructor that takes a
 * TableDataException prefixes the message with a fixed header.
 */
package com.solberix.spider.common.impl.datasource.server.entity;

import com.solberix.exception.RealTimeException;
import com.fr.general.data.TableDataException;

public class TableEntityRuntimeException extends RealTimeException {

    private static final String header = "tabledata runtime exception, cause: ";

    public TableEntityRuntimeException(String message, TableDataException e) {
        super(header + message, e);
    }

    public TableEntityRuntimeException(String message) {
        super(message);
    }
}
