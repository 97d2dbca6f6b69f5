/*
 * Expression exception built from a format string and arguments, which the parent formats.
 */
package com.solberix.expression.impl.exception;

public class FunctionTypeStrategyNotFoundException extends ExpressionException {
    public FunctionTypeStrategyNotFoundException(String message, Object... objects) {
        super(message, objects);
    }
}
