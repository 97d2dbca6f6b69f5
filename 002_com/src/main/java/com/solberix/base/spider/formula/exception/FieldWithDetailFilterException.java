/*
 * Signals a detail filter inside a disaggregate formula, with a default message and its own error
 * code.
 */
package com.solberix.base.spider.formula.exception;

public class FieldWithDetailFilterException extends DirectExpressionParseException {
    public FieldWithDetailFilterException(String msg) {
        super(msg);
    }

    public FieldWithDetailFilterException() {
        super("Formula is wrong : detail filter In disaggregate formula !");
    }

    @Override
    public String getErrorCode() {
        return "61500002";
    }
}
