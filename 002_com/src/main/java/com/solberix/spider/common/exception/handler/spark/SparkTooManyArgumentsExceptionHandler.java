/*
 * Maps a ClassFormatError reporting too many method arguments in a class file, found anywhere in
 * the chain, to a SparkTooManyArgumentsException that keeps the original throwable.
 */
package com.solberix.spider.common.exception.handler.spark;

import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;
import com.solberix.spider.common.exception.standard.SparkTooManyArgumentsException;

public class SparkTooManyArgumentsExceptionHandler extends DSExceptionHandler {

    /**
     * Both the error class and its message prefix must match, so other ClassFormatError causes are
     * not matched.
     */
    private static String msgTag = "java.lang.ClassFormatError: Too many arguments in method signature in class file";

    @Override
    protected void initPredicate() {
        isMatch = errorInfo -> errorInfo.contains(msgTag);
    }

    @Override
    public RuntimeException handle(Throwable throwable) {
        LogHoneypotUtils.record(new SparkTooManyArgumentsException(throwable));
        return new SparkTooManyArgumentsException(throwable);
    }

}
