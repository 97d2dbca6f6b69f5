/*
 * Recognizes failures whose chain text contains the tag DSFastDistinctMedianException and converts
 * them into that exception.
 */
package com.solberix.spider.common.exception.handler.bi;

import com.solberix.exception.DSFastDistinctMedianException;
import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;

public class DSFastDistinctMedianHandler extends DSExceptionHandler {

    private static String msgTag = "DSFastDistinctMedianException";

    @Override
    protected void initPredicate() {
        isMatch = errorInfo -> errorInfo.contains(msgTag);
    }

    @Override
    public RuntimeException handle(Throwable throwable) {
        // Unlike the dashboard median handler, the incoming throwable is kept as the cause, which
        // preserves its stack trace.
        DSFastDistinctMedianException distinctMemoryException = new DSFastDistinctMedianException(throwable);
        LogHoneypotUtils.record(distinctMemoryException);
        return distinctMemoryException;
    }

}
