/*
 * Unchecked base for expression errors; its varargs constructors run the message through
 * String.format.
 */
package com.solberix.expression.impl.exception;

public class ExpressionException extends RuntimeException {
    public ExpressionException() {
        super();
    }

    public ExpressionException(String message) {
        super(message);
    }

    /**
     * A call with a single String binds to the plain constructor, not this one, so only calls with
     * extra arguments are formatted.
     */
    public ExpressionException(String message, Object... objects) {
        super(String.format(message, objects));
    }

    public ExpressionException(Throwable cause, String message, Object... objects) {
        super(String.format(message, objects), cause);
    }

    public ExpressionException(String message, Throwable cause) {
        super(message, cause);
    }
}
