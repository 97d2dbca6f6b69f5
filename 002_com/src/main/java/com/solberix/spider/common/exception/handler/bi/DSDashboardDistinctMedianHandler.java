/*
 * Recognizes failures whose chain text names DSMedianDistinctException and replaces them with a
 * fresh exception of that type.
 */
package com.solberix.spider.common.exception.handler.bi;

import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.DSMedianDistinctException;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;

public class DSDashboardDistinctMedianHandler extends DSExceptionHandler {

    private static String msgTag = "DSMedianDistinctException";

    @Override
    protected void initPredicate() {
        isMatch = errorInfo -> errorInfo.contains(msgTag);
    }

    @Override
    public RuntimeException handle(Throwable throwable) {
        // Built without a cause, so the incoming throwable and its stack trace are not carried
        // into the result.
        DSMedianDistinctException exception = new DSMedianDistinctException();
        LogHoneypotUtils.record(exception);
        return exception;
    }
}
