package com.solberix.expression.impl.jep.function.custom.text;

import com.solberix.direct.jep.function.custom.FunctionValues;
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
        String[] parts = new BigDecimal(Double.toString(Math.abs(number))).stripTrailingZeros().toPlainString().split("\\.");
        StringBuilder builder = new StringBuilder(number < 0 ? "MINUS " : "").append(words(Long.parseLong(parts[0])));
        if (parts.length > 1) {
            builder.append(" POINT");
            for (char c : parts[1].toCharArray()) {
                builder.append(" ").append(c == '0' ? "ZERO" : ONES[c - '0']);
            }
        }
        return builder.toString();
    }

    private static final String[] ONES = {"", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN",
            "ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN", "NINETEEN"};

    private static final String[] TENS = {"", "", "TWENTY", "THIRTY", "FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY"};

    private static final String[] SCALES = {"", " THOUSAND", " MILLION", " BILLION", " TRILLION"};

    private static String words(long number) {
        if (number == 0) {
            return "ZERO";
        }
        StringBuilder result = new StringBuilder();
        for (int scale = 0; number > 0 && scale < SCALES.length; scale++, number /= 1000) {
            int group = (int) (number % 1000);
            if (group != 0) {
                String text = group(group) + SCALES[scale];
                result.insert(0, result.length() == 0 ? text : text + " ");
            }
        }
        return result.toString();
    }

    private static String group(int number) {
        StringBuilder result = new StringBuilder();
        if (number >= 100) {
            result.append(ONES[number / 100]).append(" HUNDRED");
            number %= 100;
            if (number != 0) {
                result.append(" AND ");
            }
        }
        if (number >= 20) {
            result.append(TENS[number / 10]);
            if (number % 10 != 0) {
                result.append(" ").append(ONES[number % 10]);
            }
        } else if (number > 0) {
            result.append(ONES[number]);
        }
        return result.toString();
    }

    @Override
    public String getName() {
        return "ENNUMBER";
    }
}
