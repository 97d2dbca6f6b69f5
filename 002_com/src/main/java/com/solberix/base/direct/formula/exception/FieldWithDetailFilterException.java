/*
 * Parse error for a detail filter found inside a non-aggregate formula, reporting code 61500002
 * and a default message when built without text.
 */
package com.solberix.base.direct.formula.exception;

public class FieldWithDetailFilterException extends DirectExpressionParseException {

    public FieldWithDetailFilterException(String msg) {
        super(msg);
    }
    public FieldWithDetailFilterException() {
        super("Formula is wrong : detail Filter In disaggregate formula !");
    }
    @Override
    public String getErrorCode() {
        return "61500002";
    }
}
