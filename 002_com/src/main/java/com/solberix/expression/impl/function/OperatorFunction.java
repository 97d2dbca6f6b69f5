/*
 * Pairs each operator symbol with a standalone function that computes the same result, so a parsed
 * operator can be mapped to its function form and back through the symbol or the function name.
 */
package com.solberix.expression.impl.function;

import com.fr.script.AbstractFunction;

/**
 * Formula operators that are written as function calls when a parsed formula is turned back into
 * text: "a % b" becomes MOD(a, b) and "a ^ b" becomes POWER(a, b). The parser also knows each
 * function under its name, so the rewritten formula parses again.
 */
public enum OperatorFunction {

    MOD("%", new AbstractFunction() {
        @Override
        public Object run(Object[] args) {
            // Computed as dividend - divisor * floor(dividend / divisor): for MOD(-7, 3),
            // floor(-2.33) is -3, so -7 - 3 * -3 gives 2; a zero divisor gives NaN.
            Double dividend = number(args[0]);
            Double divisor = number(args[1]);
            // Null, blank or non-numeric input in either argument makes the call return null
            // instead of throwing.
            if (dividend == null || divisor == null) {
                return null;
            }
            // The remainder takes the sign of the divisor, as the spreadsheet MOD does.
            return dividend - divisor * Math.floor(dividend / divisor);
        }

        @Override
        public String getName() {
            return "MOD";
        }
    }),

    POWER("^", new AbstractFunction() {
        @Override
        public Object run(Object[] args) {
            Double base = number(args[0]);
            Double exponent = number(args[1]);
            if (base == null || exponent == null) {
                return null;
            }
            // Math.pow rules apply here, so a negative base with a fractional exponent gives NaN.
            return Math.pow(base, exponent);
        }

        @Override
        public String getName() {
            return "POWER";
        }
    });

    private final String operator;
    private final AbstractFunction function;

    OperatorFunction(String operator, AbstractFunction function) {
        this.operator = operator;
        this.function = function;
    }

    /**
     * The operator's symbol as the parser names it.
     */
    public String getOperator() {
        return operator;
    }

    /**
     * The function the operator is written as.
     */
    public AbstractFunction getFunction() {
        return function;
    }

    /**
     * Numbers pass through as doubles; any other value is parsed from its trimmed text, and text
     * that cannot be parsed yields null.
     */
    private static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
