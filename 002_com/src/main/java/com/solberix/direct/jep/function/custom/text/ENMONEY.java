/*
 * Spells a money amount in upper-case English words. run rounds the absolute amount to cents,
 * splits it into a whole part and a cents part, and passes each to words. words breaks a number
 * into groups of three digits and names each group with group and a scale word. A negative input
 * gets a MINUS prefix, and zero cents leave the cents part out.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * ENMONEY(number): the amount of money in English words, for example ENMONEY(23.49) is "TWENTY THREE AND CENTS FORTY NINE".
 */
public class ENMONEY extends AbstractFunction {

    /**
     * Indexed directly by values 0 to 19, so index 0 is empty and the word for each number sits at
     * its own position.
     */
    private static final String[] ONES = {"", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN",
            "ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN", "NINETEEN"};

    /**
     * Indexed by the tens digit for 20 to 99; the first two entries are never used because numbers
     * below 20 come from ONES.
     */
    private static final String[] TENS = {"", "", "TWENTY", "THIRTY", "FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY"};

    /**
     * Scale word for each three-digit group, lowest first; each has a leading space so it can
     * follow the group's words directly.
     */
    private static final String[] SCALES = {"", " THOUSAND", " MILLION", " BILLION", " TRILLION"};

    /**
     * The whole number in English words, for example 1205 gives ONE THOUSAND TWO HUNDRED AND FIVE.
     */
    public static String words(long number) {
        // Zero is handled separately because the group loop below would otherwise produce an empty
        // string.
        if (number == 0) {
            return "ZERO";
        }
        StringBuilder result = new StringBuilder();
        // Groups are taken from the lowest three digits upwards and at most five times, so only
        // the groups up to the trillions are named.
        for (int scale = 0; number > 0 && scale < SCALES.length; scale++, number /= 1000) {
            int group = (int) (number % 1000);
            if (group != 0) {
                String text = group(group) + SCALES[scale];
                // Each higher group is inserted at the front, with a space only when lower words
                // already exist. For 1205 the first pass gives "TWO HUNDRED AND FIVE" and the
                // second inserts "ONE THOUSAND ".
                result.insert(0, result.length() == 0 ? text : text + " ");
            }
        }
        return result.toString();
    }

    /**
     * Names a number from 0 to 999, returning the empty string for 0, which words never passes in.
     */
    private static String group(int number) {
        StringBuilder result = new StringBuilder();
        if (number >= 100) {
            result.append(ONES[number / 100]).append(" HUNDRED");
            number %= 100;
            // "AND" is written only when tens or ones follow, so 300 gives "THREE HUNDRED" and 305
            // gives "THREE HUNDRED AND FIVE".
            if (number != 0) {
                result.append(" AND ");
            }
        }
        // Numbers 20 to 99 are named by their tens word plus an optional ones word, so 47 gives
        // "FORTY SEVEN"; 1 to 19 come straight from ONES.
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
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        if (x == null) {
            return null;
        }
        // The absolute value is rounded half up to two places after going through Double.toString,
        // so 23.495 becomes 23.50.
        BigDecimal amount = new BigDecimal(Double.toString(Math.abs(x))).setScale(2, RoundingMode.HALF_UP);
        long whole = amount.longValue();
        // The cents come from the decimal difference moved two places right: 23.49 gives whole 23
        // and cents 0.49 moved to 49.
        int cents = amount.subtract(new BigDecimal(whole)).movePointRight(2).intValue();
        String words = (x < 0 ? "MINUS " : "") + words(whole);
        // With cents the result is, for example, "TWENTY THREE AND CENTS FORTY NINE"; a whole
        // amount such as 5.00 gives only "FIVE".
        return cents == 0 ? words : words + " AND CENTS " + words(cents);
    }

    @Override
    public String getName() {
        return "ENMONEY";
    }
}
