package com.solberix.spider.conf.transaction;

/**
 * Unchecked error for a failed lock attempt; the no-argument constructor supplies a default
 * message.
 */
public class BILockException extends RuntimeException {
    public BILockException(String message) {
        super(message);
    }

    public BILockException() {
        super("try to add lock failed");
    }
}
