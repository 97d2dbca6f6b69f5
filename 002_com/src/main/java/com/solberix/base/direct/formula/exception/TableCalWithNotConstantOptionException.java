/*
 * Parse error for a table calculation function that lacks a constant option argument, reporting
 * code 61500006 and a default message when given no text.
 */
package com.solberix.base.direct.formula.exception;

public class TableCalWithNotConstantOptionException extends DirectExpressionParseException {
    public TableCalWithNotConstantOptionException(String msg) {
        super(msg);
    }

    public TableCalWithNotConstantOptionException() {
        super("Formula is wrong : table calculate function doesn't have constant option ! ");
    }

    @Override
    public String getErrorCode() {
        return "61500006";
    }
}
