/*
 * Expression exception for parse failures; it formats its own message before passing it up.
 */
package com.solberix.expression.impl.exception;

public class ExpressionParseException extends ExpressionException {
    public ExpressionParseException() {
        super();
    }

    /**
     * Calls the parent's plain-String constructor, so the text is formatted once here and not
     * again.
     */
    public ExpressionParseException(String message, Object... objects) {
        super(String.format(message, objects));
    }

    public ExpressionParseException(Throwable cause, String message, Object... objects) {
        super(String.format(message, objects), cause);
    }

    /**
     * Takes the message as-is; a call with only a cause and a message binds here rather than to
     * the varargs form.
     */
    public ExpressionParseException(Throwable cause, String message) {
        super(message, cause);
    }
}
