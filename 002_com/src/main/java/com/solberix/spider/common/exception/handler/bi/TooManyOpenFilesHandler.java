/*
 * Maps failures whose chain text contains the operating system's too-many-open-files message to a
 * TooManyOpenFilesException wrapping the original throwable.
 */
package com.solberix.spider.common.exception.handler.bi;

import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;
import com.solberix.spider.common.exception.standard.TooManyOpenFilesException;

public class TooManyOpenFilesHandler extends DSExceptionHandler {

    /**
     * Compared case-sensitively as a substring of each link's toString, so it can appear in any
     * exception's message.
     */
    private static String msgTag = "Too many open files";

    @Override
    public RuntimeException handle(Throwable throwable) {
        LogHoneypotUtils.record(new TooManyOpenFilesException(throwable));
        return new TooManyOpenFilesException(throwable);
    }

    @Override
    protected void initPredicate() {
        isMatch = errorInfo -> errorInfo.contains(msgTag);
    }
}
