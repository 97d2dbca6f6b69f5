/*
 * Unchecked, so read methods can throw it without declaring it in their signatures.
 */
package com.solberix.spider.unsafe;

/**
 * The data read changed while it was being read; the read is to be done again.
 */
public class InconsistentVersionException extends RuntimeException {

    public InconsistentVersionException(String message) {
        super(message);
    }
}
