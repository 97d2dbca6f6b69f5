/*
 * Exception type for a self circle that never ends; it keeps no state, and the constructors
 * forward their arguments to FineEngineException as given.
 */
package com.solberix.common.exception.execute;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a self circle that loops forever.
 */
public class FineSelfCircleInfiniteLoopException extends FineEngineException {

    public FineSelfCircleInfiniteLoopException() {
        super();
    }

    public FineSelfCircleInfiniteLoopException(String message, Object... args) {
        super(message, args);
    }

    public FineSelfCircleInfiniteLoopException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineSelfCircleInfiniteLoopException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineSelfCircleInfiniteLoopException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns ErrorCode.SELF_CIRCLE_INFINITE_LOOP for every instance, whichever constructor built
     * it.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.SELF_CIRCLE_INFINITE_LOOP;
    }
}
