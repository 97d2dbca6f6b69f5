/*
 * Unchecked exception for bitmap deletion failures, wrapping a message and cause.
 */
package com.solberix.spider.index.exception;

public class DeleteBitmapException extends RuntimeException {
    public DeleteBitmapException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
