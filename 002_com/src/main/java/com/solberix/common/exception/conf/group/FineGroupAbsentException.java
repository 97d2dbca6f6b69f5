/*
 * Checked error for a group that does not exist, reported with the group-absent code. Its
 * constructors delegate to FineEngineException without adding anything.
 */
package com.solberix.common.exception.conf.group;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a group that does not exist.
 */
public class FineGroupAbsentException extends FineEngineException {

    public FineGroupAbsentException() {
        super();
    }

    /**
     * With an empty argument list, the message is returned as is, and any "{}" stays literal.
     */
    public FineGroupAbsentException(String message, Object... args) {
        super(message, args);
    }

    public FineGroupAbsentException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineGroupAbsentException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineGroupAbsentException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.GROUP_ABSENT;
    }
}
