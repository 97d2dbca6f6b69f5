/*
 * Expression exception whose message is a format string that the parent constructors fill from the
 * given arguments.
 */
package com.solberix.expression.impl.exception;

public class ExpressionAbsentException extends ExpressionException {
    public ExpressionAbsentException(String message, Object... objects) {
        super(message, objects);
    }

    public ExpressionAbsentException(Throwable cause, String message, Object... objects) {
        super(cause, message, objects);
    }

}
