/*
 * Checked error for a group name that is already used, reported with the group-duplicate code. The
 * message can name the group through a "{}" mark filled by FineEngineException.
 */
package com.solberix.common.exception.conf.group;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a group name that is already used.
 */
public class FineGroupDuplicateException extends FineEngineException {

    public FineGroupDuplicateException() {
        super();
    }

    public FineGroupDuplicateException(String message, Object... args) {
        super(message, args);
    }

    public FineGroupDuplicateException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    /**
     * With a String and a Throwable, the message is stored as given, and no marks are filled.
     */
    public FineGroupDuplicateException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineGroupDuplicateException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.GROUP_DUPLICATE;
    }
}
