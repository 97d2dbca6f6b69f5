/*
 * Signals a tree structure in which a node's father is itself; the no-arg constructor supplies a
 * default message, and both forms report the SELF_CIRCLE_INFINITE_LOOP code.
 */
package com.solberix.base.api.exception;

import com.solberix.base.api.constant.ExceptionConstants;
import com.solberix.exception.RealTimeException;

public class SelfCircleInfiniteLoopException extends RealTimeException {
    public SelfCircleInfiniteLoopException(String message) {
        super(message);
    }

    public SelfCircleInfiniteLoopException() {
        super("Unsupported circle table structure !  node's father is itself !");
    }

    @Override
    public int getErrorCode() {
        return ExceptionConstants.ErrorCode.SELF_CIRCLE_ERROR.SELF_CIRCLE_INFINITE_LOOP;
    }
}
