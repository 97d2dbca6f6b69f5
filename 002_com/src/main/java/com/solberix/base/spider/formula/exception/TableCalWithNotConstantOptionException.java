/*
 * Signals a table calculation function whose option argument is not a constant, with a default
 * message and its own error code.
 */
package com.solberix.base.spider.formula.exception;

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
