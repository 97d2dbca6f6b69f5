/*
 * Checked error for a field that does not exist, reported with the field-absent code. It is
 * distinct from FineFieldNoAuthException, which covers a field that exists but is not permitted.
 */
package com.solberix.common.exception.conf.field;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a field that does not exist.
 */
public class FineFieldAbsentException extends FineEngineException {

    public FineFieldAbsentException() {
        super();
    }

    /**
     * For example, "field {} in {}" with "id" and "t1" gives "field id in t1".
     */
    public FineFieldAbsentException(String message, Object... args) {
        super(message, args);
    }

    public FineFieldAbsentException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineFieldAbsentException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineFieldAbsentException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.FIELD_ABSENT;
    }
}
