/*
 * Signals a table calculation function whose parameter is not aggregated. The aggregate node
 * visitor throws it when a parameter resolves to a disaggregate projection.
 */
package com.solberix.base.spider.formula.exception;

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
