/*
 * Writes a number in Chinese numerals in one of two modes chosen by the optional second argument.
 * When it is true, run maps each character of the text from
 * BIFunctionUtils.allNumberToStringWithOutDotZero to a numeral. Otherwise run reads out the whole
 * part of the absolute value: read splits it into four-digit sections and names each one with
 * section, and both methods use 零 flags to mark skipped zeros.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.BIFunctionUtils;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * NUMTO(number, [digits]): the number in Chinese numerals; read out (for example 2345 as 两千三百四十五), or digit by digit when digits is true.
 */
public class NUMTO extends AbstractFunction {

    /**
     * Indexed by a digit value 0 to 9.
     */
    private static final char[] DIGITS = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * Place words for the ones, tens, hundreds and thousands inside a four-digit section, indexed
     * from the ones place.
     */
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * Section words, indexed by how many four-digit sections lie to the right.
     */
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    /**
     * Size of one section, 10^4; SECTION / 10 = 1000 marks a section with no leading zero.
     */
    private static final int SECTION = 10000;

    /**
     * The number read out in Chinese, in sections of four digits (万, 亿), with 零 for the zeros inside it.
     */
    private static String read(long number) {
        if (number == 0) {
            return "零";
        }
        // Sections are added at the front, so the list runs from most to least significant:
        // 1230005 becomes [123, 5].
        java.util.List<Integer> sections = new java.util.ArrayList<Integer>();
        for (long rest = number; rest > 0; rest /= SECTION) {
            sections.add(0, (int) (rest % SECTION));
        }
        StringBuilder result = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < sections.size(); i++) {
            int part = sections.get(i);
            if (part == 0) {
                // An all-zero section adds no words but sets the flag when text already exists, so
                // one 零 can appear before the next non-zero section.
                zero = result.length() > 0;
                continue;
            }
            // A 零 goes in when a zero section was skipped or this section is below 1000 and so
            // starts with zeros. For 10005, the sections [1, 5] give 一万, then 零, then 五.
            if (result.length() > 0 && (zero || part < SECTION / 10)) {
                result.append('零');
            }
            zero = false;
            result.append(section(part)).append(SECTIONS[sections.size() - 1 - i]);
        }
        String text = result.toString();
        // A leading 一十 is cut to 十, so 12 reads 十二 and 100000 reads 十万.
        return text.startsWith("一十") ? text.substring(1) : text;
    }

    /**
     * Names one section from 1 to 9999, writing one 零 for each run of zeros between non-zero
     * digits and nothing for trailing zeros.
     */
    private static String section(int part) {
        StringBuilder text = new StringBuilder();
        boolean zero = false;
        // Goes from the thousands place down, with divisor 1000, 100, 10 and 1 matching UNITS[3]
        // to UNITS[0].
        for (int unit = UNITS.length - 1, divisor = SECTION / 10; unit >= 0; unit--, divisor /= 10) {
            int digit = part / divisor % 10;
            if (digit == 0) {
                // Zeros only set the flag once a digit has been written, so the leading zeros of
                // 0005 produce nothing.
                zero = text.length() > 0;
            } else {
                // A pending 零 is written just before the next non-zero digit, so 1005 gives 一千零五
                // and 1050 gives 一千零五十.
                if (zero) {
                    text.append('零');
                    zero = false;
                }
                text.append(DIGITS[digit]).append(UNITS[unit]);
            }
        }
        return text.toString();
    }

    @Override
    protected Object run(Object[] args) {
        Double x = FunctionValues.number(args[0]);
        if (x == null) {
            return null;
        }
        // The digit-by-digit mode is used only when a second argument exists and
        // FunctionValues.bool makes it true.
        boolean digits = args.length > 1 && FunctionValues.bool(args[1]);
        String text = BIFunctionUtils.allNumberToStringWithOutDotZero(x);
        if (digits) {
            StringBuilder result = new StringBuilder();
            for (char c : text.toCharArray()) {
                // Each character maps independently: digits to DIGITS, the point to 点, the minus
                // sign to 负, and any other character is kept. -3.14 gives 负三点一四.
                result.append(Character.isDigit(c) ? DIGITS[c - '0'] : (c == '.' ? '点' : c == '-' ? '负' : c));
            }
            return result.toString();
        }
        // longValue() drops the fraction before reading, so 12.7 gives 十二 and -2345 gives 负两千三百四十五
        // only if the table produced 两; with DIGITS it gives 负二千三百四十五.
        return (x < 0 ? "负" : "") + read(Math.abs(x.longValue()));
    }

    @Override
    public String getName() {
        return "NUMTO";
    }
}
