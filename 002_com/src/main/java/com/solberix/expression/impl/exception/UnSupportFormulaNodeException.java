/*
 * Expression exception whose message constructors format text and arguments through the parent,
 * with an optional cause.
 */
package com.solberix.expression.impl.exception;

public class UnSupportFormulaNodeException extends ExpressionException {
    public UnSupportFormulaNodeException() {
        super();
    }

    public UnSupportFormulaNodeException(String message, Object... objects) {
        super(message, objects);
    }

    public UnSupportFormulaNodeException(Throwable cause, String message, Object... objects) {
        super(cause, message, objects);
    }


}
