/*
 * Expression exception for illegal function parameters; every constructor passes the message to
 * the parent as-is, without String.format.
 */
package com.solberix.expression.impl.exception;

public class FunctionParameterIllegalException extends ExpressionException {

    public FunctionParameterIllegalException() {
        super();
    }

    public FunctionParameterIllegalException(String message) {
        super(message);
    }

    public FunctionParameterIllegalException(Throwable cause, String message) {
        super(message, cause);
    }
}
