/*
 * Spells an amount in Chinese capital numerals. run rounds the magnitude, writes the sign, passes
 * the yuan to whole, then appends the jiao and fen; whole walks the digits from the left, choosing
 * units and section markers by position.
 */
package com.solberix.expression.impl.jep.function.custom.text;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * CNMONEY(number): the amount in Chinese capital numerals, in yuan, jiao and fen (rounded to fen),
 * for example 1234.5 gives 壹仟贰佰叁拾肆元伍角.
 */
public class CNMONEY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Double number = FunctionValues.number(args[0]);
        if (number == null) {
            return null;
        }
        // The magnitude is rounded HALF_UP to two places from its Double.toString text, so
        // 1234.567 becomes 1234.57; the sign is written separately.
        BigDecimal amount = new BigDecimal(Double.toString(Math.abs(number))).setScale(2, RoundingMode.HALF_UP);
        long yuan = amount.longValue();
        // Shifting two places and taking the remainder by 100 gives the cents part, 57 in that
        // example.
        int fen = amount.movePointRight(2).remainder(new BigDecimal(100)).intValue();
        StringBuilder builder = new StringBuilder(number < 0 ? "负" : "");
        if (yuan > 0) {
            builder.append(whole(yuan)).append("元");
        }
        // With no fen, the text ends in 整, and an amount of 0, which writes nothing else, becomes
        // 零元整.
        if (fen == 0) {
            return builder.length() == 0 ? "零元整" : builder.append("整").toString();
        }
        // A zero jiao after yuan is written as 零, so 5.03 reads 伍元零叁分, while 0.05 gives only 伍分.
        if (fen / 10 > 0) {
            builder.append(DIGITS[fen / 10]).append("角");
        } else if (yuan > 0) {
            builder.append("零");
        }
        if (fen % 10 > 0) {
            builder.append(DIGITS[fen % 10]).append("分");
        }
        return builder.toString();
    }

    /**
     * DIGITS is indexed by digit value, UNITS by position % 4, and SECTIONS by position / 4.
     */
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

    private static final String[] UNITS = {"", "拾", "佰", "仟"};

    private static final String[] SECTIONS = {"", "万", "亿", "万"};

    /**
     * A whole number above 0 in capital numerals: units 拾, 佰, 仟 within each section of four
     * digits, sections marked 万 and 亿, and a run of zeros between digits read as one 零.
     */
    private static String whole(long number) {
        String digits = Long.toString(number);
        int length = digits.length();
        StringBuilder result = new StringBuilder();
        // zero remembers skipped zeros, even across section boundaries, so that one 零 goes before
        // the next non-zero digit: 10001 gives 壹万零壹.
        boolean zero = false;
        for (int i = 0; i < length; i++) {
            int digit = digits.charAt(i) - '0';
            int position = length - 1 - i;
            if (digit == 0) {
                zero = true;
            } else {
                if (zero) {
                    result.append(DIGITS[0]);
                    zero = false;
                }
                result.append(DIGITS[digit]).append(UNITS[position % 4]);
            }
            // A section marker follows position 4, 8 or 12 only when that four-digit group is not
            // all zeros, so 100000000 gives 壹亿 with no 万.
            if (position % 4 == 0 && position > 0
                    && Long.parseLong(digits.substring(Math.max(0, i - 3), i + 1)) != 0) {
                result.append(SECTIONS[position / 4]);
            }
        }
        return result.toString();
    }

    @Override
    public String getName() {
        return "CNMONEY";
    }
}
