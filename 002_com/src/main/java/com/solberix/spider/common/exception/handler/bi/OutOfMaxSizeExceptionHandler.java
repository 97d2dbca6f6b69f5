/*
 * Turns failures whose chain text names OutOfMaxSizeException into an instance of it, reusing one
 * from the cause chain when present, and records it before returning.
 */
package com.solberix.spider.common.exception.handler.bi;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.OutOfMaxSizeException;
import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;

public class OutOfMaxSizeExceptionHandler extends DSExceptionHandler {

    private static String msgTag = OutOfMaxSizeException.class.getCanonicalName();

    @Override
    protected void initPredicate() {
        isMatch = errorInfo -> errorInfo.contains(msgTag);
    }

    @Override
    public RuntimeException handle(Throwable throwable) {
        OutOfMaxSizeException exception = fetch(throwable);
        LogHoneypotUtils.record(exception);
        return exception;
    }

    private OutOfMaxSizeException fetch(Throwable e) {
        // A real instance keeps whatever limit it was built with; only a text-only match falls
        // through to the configured limit.
        if (isAccurateException(e)) {
            return (OutOfMaxSizeException) e;
        }
        Throwable t = e;
        while ((t = t.getCause()) != null) {
            if (isAccurateException(t)) {
                return (OutOfMaxSizeException) t;
            }
        }
        // Wraps the original throwable and reads the limit from the client setting for result set
        // rows at the moment of handling.
        return new OutOfMaxSizeException(e, ClientConfig.INSTANCE.getInt(ClientPropertyKey.RESTRICTIONS_RESULT_SET_ROW_LIMIT));
    }

    private boolean isAccurateException(Throwable t) {
        return t instanceof OutOfMaxSizeException;
    }
}
