/*
 * Checked error for a dashboard name already in use, mapped to the duplicate-name code. Its
 * constructors delegate to FineEngineException, so the conflicting name can be placed in a "{}"
 * mark of the message.
 */
package com.solberix.common.exception.conf.dashboard;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a dashboard name that is already used.
 */
public class FineDashboardDuplicateNameException extends FineEngineException {

    public FineDashboardDuplicateNameException() {
        super();
    }

    /**
     * For example, "name {} exists" with the argument "Sales" gives "name Sales exists".
     */
    public FineDashboardDuplicateNameException(String message, Object... args) {
        super(message, args);
    }

    public FineDashboardDuplicateNameException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineDashboardDuplicateNameException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineDashboardDuplicateNameException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.DUPLICATE_NAME;
    }
}
