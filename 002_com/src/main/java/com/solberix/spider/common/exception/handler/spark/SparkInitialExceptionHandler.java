/*
 * Maps failures whose chain text shows a class whose static initialization already failed,
 * reported as a NoClassDefFoundError, to a SparkInitialException wrapping the original.
 */
package com.solberix.spider.common.exception.handler.spark;

import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;
import com.solberix.spider.common.exception.standard.SparkInitialException;

public class SparkInitialExceptionHandler extends DSExceptionHandler {

    /**
     * Includes the error class name and the start of its message, so other NoClassDefFoundError
     * causes do not match.
     */
    private static String msgTag = "java.lang.NoClassDefFoundError: Could not initialize class";

    @Override
    public RuntimeException handle(Throwable throwable) {
        LogHoneypotUtils.record(new SparkInitialException(throwable));
        return new SparkInitialException(throwable);
    }

    @Override
    protected void initPredicate() {
        isMatch = errorInfo -> errorInfo.contains(msgTag);
    }
}
