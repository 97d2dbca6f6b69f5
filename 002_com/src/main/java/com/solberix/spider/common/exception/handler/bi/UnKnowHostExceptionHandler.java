/*
 * Maps failures with java.net.UnknownHostException anywhere in the chain text to this project's
 * UnknownHostException, which is a different class despite the same simple name.
 */
package com.solberix.spider.common.exception.handler.bi;

import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;
import com.solberix.spider.common.exception.standard.UnknownHostException;

public class UnKnowHostExceptionHandler extends DSExceptionHandler {

    /**
     * Fully qualified, so only text naming the java.net class matches.
     */
    private static String msgTag = "java.net.UnknownHostException";

    @Override
    public RuntimeException handle(Throwable throwable) {
        LogHoneypotUtils.record(new UnknownHostException(throwable));
        return new UnknownHostException(throwable);
    }

    @Override
    protected void initPredicate() {
        isMatch = errorInfo -> errorInfo.contains(msgTag);
    }
}
