/*
 * Base parse failure for formula checks. Each subclass in this package keeps its message handling
 * and overrides getErrorCode to report its own code, while this class reports a general one.
 */
package com.solberix.base.spider.formula.exception;

import com.solberix.expression.impl.exception.ExpressionParseException;

public class DirectExpressionParseException extends ExpressionParseException {

    public DirectExpressionParseException() {
        super("Formula is wrong !");
    }

    public DirectExpressionParseException(String msg) {
        super(msg);
    }

    public DirectExpressionParseException(Throwable causeBy, String msg) {
        super(causeBy, msg);
    }

    public String getErrorCode() {
        return "61500001";
    }
}
