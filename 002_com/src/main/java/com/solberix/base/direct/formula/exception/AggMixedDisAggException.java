/*
 * Parse error for a formula that mixes aggregate and non-aggregate parts, reporting code 61500008
 * and a default message when built without text.
 */
package com.solberix.base.direct.formula.exception;

public class AggMixedDisAggException extends DirectExpressionParseException {
    public AggMixedDisAggException(String msg) {
        super(msg);
    }

    public AggMixedDisAggException() {
        super("Formula is wrong : aggregate mixed dis aggregate formula ! ");
    }

    @Override
    public String getErrorCode() {
        return "61500008";
    }
}
