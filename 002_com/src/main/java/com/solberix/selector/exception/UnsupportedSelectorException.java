/*
 * Unchecked, so it passes through callers without throws clauses.
 */
package com.solberix.selector.exception;

/**
 * A query the selector cannot build.
 */
public class UnsupportedSelectorException extends RuntimeException {

    public UnsupportedSelectorException(String message) {
        super(message);
    }
}
