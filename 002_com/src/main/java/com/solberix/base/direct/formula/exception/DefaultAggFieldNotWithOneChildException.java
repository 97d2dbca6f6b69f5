/*
 * Parse error for an aggregate call whose parameters cannot be read as expected, reporting code
 * 61500005.
 */
package com.solberix.base.direct.formula.exception;

public class DefaultAggFieldNotWithOneChildException extends DirectExpressionParseException {
    public DefaultAggFieldNotWithOneChildException(String msg) {
        super(msg);
    }

    public DefaultAggFieldNotWithOneChildException() {
        super("Formula is wrong : aggregate function has more than one parameter ! ");
    }

    /**
     * The hyper aggregate visitor uses this constructor to keep the underlying parameter-reading
     * failure as the cause, along with its message.
     */
    public DefaultAggFieldNotWithOneChildException(Throwable e, String msg) {
        super(e, msg);
    }

    @Override
    public String getErrorCode() {
        return "61500005";
    }
}
