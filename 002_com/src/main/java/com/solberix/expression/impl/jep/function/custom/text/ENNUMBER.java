/*
 * Spells a number in English for formulas by reusing ENMONEY.words for the whole part and again
 * for each decimal digit, with MINUS in front of negatives; an input that yields no number gives
 * null.
 */
package com.solberix.expression.impl.jep.function.custom.text;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.direct.jep.function.custom.text.ENMONEY;
import com.solberix.expression.impl.jep.function.AbstractFunction;

import java.math.BigDecimal;

/**
 * ENNUMBER(number): the number in English words, the decimals read digit by digit after POINT,
 * for example 12.5 gives TWELVE POINT FIVE.
 */
public class ENNUMBER extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double number = FunctionValues.number(args[0]);
        if (number == null) {
            return null;
        }
        // Double.toString then BigDecimal keeps the shortest decimal text, stripping zeros drops a
        // trailing .0 so 3.0 has no POINT part, and toPlainString turns a stripped 10 (1E+1) back
        // into "10".
        String[] parts = new BigDecimal(Double.toString(Math.abs(number))).stripTrailingZeros().toPlainString().split("\\.");
        StringBuilder builder = new StringBuilder(number < 0 ? "MINUS " : "").append(ENMONEY.words(Long.parseLong(parts[0])));
        if (parts.length > 1) {
            builder.append(" POINT");
            // Decimals are read one digit at a time, so 12.05 spells the digits 0 and 5 separately
            // after POINT.
            for (char c : parts[1].toCharArray()) {
                builder.append(" ").append(ENMONEY.words(c - '0'));
            }
        }
        return builder.toString();
    }

    @Override
    public String getName() {
        return "ENNUMBER";
    }
}
