/*
 * Maps any failure whose chain text mentions java.lang.OutOfMemoryError, including one nested as a
 * cause, to a MemoryErrorException that keeps the original throwable as its cause.
 */
package com.solberix.spider.common.exception.handler.bi;

import com.solberix.exception.MemoryErrorException;
import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;

public class OutOfMemoryErrorHandler extends DSExceptionHandler {

    /**
     * Matched as a substring, so a message merely quoting this name also qualifies.
     */
    private static String msgTag = "java.lang.OutOfMemoryError";

    @Override
    public RuntimeException handle(Throwable throwable) {
        LogHoneypotUtils.record(new MemoryErrorException(throwable));
        return new MemoryErrorException(throwable);
    }

    @Override
    protected void initPredicate() {
        isMatch = errorInfo -> errorInfo.contains(msgTag);
    }

}
