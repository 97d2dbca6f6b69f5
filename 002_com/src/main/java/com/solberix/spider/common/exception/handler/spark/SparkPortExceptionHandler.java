/*
 * Maps failures in which binding a network address for the service named sparkDriver failed to a
 * SparkPortException that keeps the original throwable.
 */
package com.solberix.spider.common.exception.handler.spark;

import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;
import com.solberix.spider.common.exception.standard.SparkPortException;

public class SparkPortExceptionHandler extends DSExceptionHandler {

    /**
     * The whole prefix must appear verbatim, so bind errors for other services or with different
     * wording are not caught.
     */
    private static String msgTag = "java.net.BindException: Cannot assign requested address: bind: Service 'sparkDriver'";

    @Override
    public RuntimeException handle(Throwable throwable) {
        LogHoneypotUtils.record(new SparkPortException(throwable));
        return new SparkPortException(throwable);
    }

    @Override
    protected void initPredicate() {
        isMatch = errorInfo -> errorInfo.contains(msgTag);
    }
}
