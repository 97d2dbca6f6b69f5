/*
 * Checked error for a relation that does not exist, reported with the relation-absent code. Its
 * constructors are plain delegations to FineEngineException.
 */
package com.solberix.common.exception.conf.relation;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a relation that does not exist.
 */
public class FineRelationAbsentException extends FineEngineException {

    public FineRelationAbsentException() {
        super();
    }

    public FineRelationAbsentException(String message, Object... args) {
        super(message, args);
    }

    public FineRelationAbsentException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    /**
     * With a String and a Throwable, the message is kept as passed, and "{}" is not replaced.
     */
    public FineRelationAbsentException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineRelationAbsentException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.RELATION_ABSENT;
    }
}
