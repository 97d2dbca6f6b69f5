/*
 * Base parse error for direct-formula checks; it extends the expression parser's exception and
 * supplies a numeric error code, 61500001 by default, which subclasses override with their own.
 */
package com.solberix.base.direct.formula.exception;

import com.solberix.expression.impl.exception.ExpressionParseException;

public class DirectExpressionParseException extends ExpressionParseException {

    public DirectExpressionParseException() {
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
