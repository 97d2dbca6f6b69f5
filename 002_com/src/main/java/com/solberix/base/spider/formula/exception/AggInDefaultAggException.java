/*
 * Signals an aggregate function that appears inside the argument of another aggregate function,
 * with a default message and its own error code.
 */
package com.solberix.base.spider.formula.exception;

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
