/*
 * Exception on the DSException base, built with nothing, a message, or a wrapped exception.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.DSException;

public class DSLockNotAcquiredException extends DSException {
    public DSLockNotAcquiredException() {
        super();
    }

    public DSLockNotAcquiredException(String message) {
        super(message);
    }

    public DSLockNotAcquiredException(Exception e){
        super(e);
    }
}
