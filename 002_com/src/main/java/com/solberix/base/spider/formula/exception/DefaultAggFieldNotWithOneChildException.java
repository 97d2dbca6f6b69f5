/*
 * Signals an aggregate function call that does not have exactly one argument, with a default
 * message and its own error code.
 */
package com.solberix.base.spider.formula.exception;

public class DefaultAggFieldNotWithOneChildException extends DirectExpressionParseException {
    public DefaultAggFieldNotWithOneChildException(String msg) {
        super(msg);
    }

    public DefaultAggFieldNotWithOneChildException() {
        super("Formula is wrong : aggregate function has more than one parameter ! ");
    }

    @Override
    public String getErrorCode() {
        return "61500005";
    }
}
