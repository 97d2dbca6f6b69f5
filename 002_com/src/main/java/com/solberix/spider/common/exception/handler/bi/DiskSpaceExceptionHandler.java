/*
 * Maps failures whose chain text contains the operating system's full-disk message to a
 * DiskSpaceException wrapping the original throwable.
 */
package com.solberix.spider.common.exception.handler.bi;

import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;
import com.solberix.spider.common.exception.standard.DiskSpaceException;

public class DiskSpaceExceptionHandler extends DSExceptionHandler {

    private static String msgTag = "No space left on device";

    @Override
    public RuntimeException handle(Throwable throwable) {
        // Records one wrapper instance and returns a second one built from the same throwable.
        LogHoneypotUtils.record(new DiskSpaceException(throwable));
        return new DiskSpaceException(throwable);
    }

    @Override
    protected void initPredicate() {
        isMatch = errorInfo -> errorInfo.contains(msgTag);
    }
}
