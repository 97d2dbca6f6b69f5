/*
 * Exception type for a failing SQL statement that stores nothing itself; each constructor passes
 * message, format arguments or cause to FineEngineException as given.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an SQL statement that fails.
 */
public class FineSqlErrorException extends FineEngineException {

    public FineSqlErrorException() {
        super();
    }

    public FineSqlErrorException(String message, Object... args) {
        super(message, args);
    }

    public FineSqlErrorException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineSqlErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineSqlErrorException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns SQL_ERROR_CODE.TABLE_SQL_ERROR for every instance, independent of the wrapped cause.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.SQL_ERROR_CODE.TABLE_SQL_ERROR;
    }
}
