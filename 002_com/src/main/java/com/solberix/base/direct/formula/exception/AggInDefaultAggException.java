/*
 * Signals an aggregate function nested inside another aggregate function, with error code 61500004
 * and a default message when no text is given.
 */
package com.solberix.base.direct.formula.exception;

public class AggInDefaultAggException extends DirectExpressionParseException {
    public AggInDefaultAggException(String msg) {
        super(msg);
    }

    public AggInDefaultAggException() {
        super("Formula is wrong : aggregate formula in aggregate formula ! ");
    }

    @Override
    public String getErrorCode() {
        return "61500004";
    }
}
