/*
 * Runtime exception for a crash on shutdown, whose message and error code both use the same fixed
 * number.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.RuntimeEngineException;

/**
 * 关闭闪退异常
 */
public class ShutDownCrashException extends RuntimeEngineException {


    public ShutDownCrashException() {
        super(getPrefixMsg() + 61100006);
        setErrorCode(61100006);
    }

    public ShutDownCrashException(String msg) {
        // The extra text is appended directly after the code, with no separator.
        super(getPrefixMsg() + 61100006 + msg);
        setErrorCode(61100006);
    }

}
