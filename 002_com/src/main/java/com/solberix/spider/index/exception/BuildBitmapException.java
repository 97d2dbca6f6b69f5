/*
 * Unchecked exception for bitmap build failures, with an optional message and a cause.
 */
package com.solberix.spider.index.exception;

public class BuildBitmapException extends RuntimeException {
    public BuildBitmapException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public BuildBitmapException(Throwable throwable) {
        super(throwable);
    }
}
