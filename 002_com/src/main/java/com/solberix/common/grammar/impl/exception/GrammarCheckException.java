/*
 * The base type for grammar-check failures, so one catch covers them all; the two-argument form
 * keeps the underlying error as its cause.
 */
package com.solberix.common.grammar.impl.exception;

/**
 * A grammar check could not be carried out. Unchecked, so it can leave the bean visitors, whose
 * methods declare no exceptions.
 */
public class GrammarCheckException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public GrammarCheckException(String message) {
        super(message);
    }

    public GrammarCheckException(String message, Throwable cause) {
        super(message, cause);
    }
}
