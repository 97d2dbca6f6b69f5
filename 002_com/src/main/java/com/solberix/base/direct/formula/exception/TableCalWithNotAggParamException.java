/*
 * Parse error for a table calculation function whose parameter is not an aggregate, reporting code
 * 61500007 and a default message when given no text.
 */
package com.solberix.base.direct.formula.exception;

public class TableCalWithNotAggParamException extends DirectExpressionParseException {
    public TableCalWithNotAggParamException(String msg) {
        super(msg);
    }

    public TableCalWithNotAggParamException() {
        super("Formula is wrong : table calculate function doesn't have aggregate function parameter ! ");
    }

    @Override
    public String getErrorCode() {
        return "61500007";
    }
}
