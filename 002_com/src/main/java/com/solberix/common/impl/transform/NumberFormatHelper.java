/*
 * Formats numbers for display from a NumberSettingVO. A null value gives "", and a missing setting
 * delegates to DataTransformUtils. Otherwise infinities and NaN get fixed symbols, and the value
 * is divided by a unit scale. Very small results in automatic-decimal mode turn into scientific
 * notation, and the rest go through a DecimalFormat pattern built from the decimal count and
 * separator flag. DecimalFormat prototypes are shared per pattern in a static cache and cloned for
 * each use.
 */
package com.solberix.common.impl.transform;

import com.solberix.common.api.helper.DataTransformUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.third.jgroups.blocks.LazyRemovalCache;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatHelper {
    /**
     * Absolute bound below which automatic-decimal values switch to scientific notation; the
     * bounds are exclusive, so exactly 0.01 is formatted normally.
     */
    public static final double SCIENTIFIC_RANGE = 0.01;
    private static final String e = "e";
    private static final String E = "E";

    private static final char NEGATIVE_CHAR = '-';
    private static final char POINT_CHAR = '.';
    /**
     * Keyed by pattern string; cached instances are only read and cloned, never returned to
     * callers directly.
     */
    private static LazyRemovalCache<String, DecimalFormat> decimalFormatCache = new LazyRemovalCache<>(50, 300000);

    public static String formatNumber(Number number, NumberSettingVO dimensionSetting) {
        if (NullUtils.isValueNull(number)) {
            return "";
        }
        if (null == dimensionSetting) {
            return DataTransformUtils.getNumberString(number);
        } else {
            double num = number.doubleValue();
            if (Double.POSITIVE_INFINITY == num) {
                return "∞";
            }
            if (Double.NEGATIVE_INFINITY == num) {
                return "-∞";
            }
            if (Double.isNaN(num)) {
                return "NaN";
            }
            int numberLevel = dimensionSetting.getNumLevel();
            int type;
            String percentFix = "";
            // Style 1 forces automatic decimals (-1). Style 3 is percent: it forces level 5, which
            // multiplies by 100, and appends "%". For example, 0.1234 with 2 decimals gives 12.34
            // and then "12.34%". Other styles use the configured decimals as-is.
            switch (dimensionSetting.getFormatStyle()) {
                case 1:
                    type = -1;
                    break;
                case 3:
                    type = dimensionSetting.getFormatDecimal();
                    numberLevel = 5;
                    percentFix = "%";
                    break;
                default:
                    type = dimensionSetting.getFormatDecimal();
            }
            BigDecimal numberDecimal = getMagnifiedNumber(number, numberLevel);
            // Besides style 1, type is also -1 whenever formatDecimal is -1, its default. So
            // percent style can end in scientific form followed by "%".
            if (type == -1) {
                //当type为-1 ，是由于科学计数法，科学计数法的适用范围为值绝对值<0.01时使用
                //-0.01<n<0.01 使用科学计数法
                double numberDouble = numberDecimal.doubleValue();
                // Example at level 1: 0.005 gives "5e-3" and -0.0001 gives "-1e-4", while 0 itself
                // returns "0".
                if (numberDouble < SCIENTIFIC_RANGE && numberDouble > -SCIENTIFIC_RANGE) {
                    return convertNumber2Scientific(numberDouble) + percentFix;
                }
            }
            // Example patterns: 2 decimals with separators gives "#,###.00", 0 decimals without
            // gives "#0", and automatic gives "#,###.##" or "#.##", which keeps at most two
            // decimals.
            String formatPattern = getFormatPattern(type, dimensionSetting.isNumSeparators());
            DecimalFormat decimalFormat = getDecimalFormat(formatPattern);
            String value = decimalFormat.format(numberDecimal);

            return dealWithPointNumber(value) + percentFix;
        }
    }

    private static String getFormatPattern(int type, boolean isNumSeparators) {
        return formatNumberLevelAndSeparators(type, isNumSeparators);
    }

    private static String formatNumberLevelAndSeparators(int type, boolean separators) {
        switch (type) {
            case -1:
                return separators ? "#,###.##" : "#.##";
            case 0:
                return separators ? "#,###" : "#0";
            default:
                StringBuilder formatter = new StringBuilder(separators ? "#,###." : "#0.");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < type; i++) {
                    sb.append("0");
                }
                return formatter.append(sb).toString();
        }
    }

    /**
     * Patterns that begin with "#" print no integer digit for values below one, so ".5" becomes
     * "0.5" and "-.50" becomes "-0.50". A negative value rounded to all zeros loses its sign, so
     * "-.00" becomes "0.00".
     */
    private static String dealWithPointNumber(String value) {
        if (StringUtils.isNotEmpty(value)) {
            // .xx
            if (POINT_CHAR == value.charAt(0)) {
                return "0" + value;
            } else if (value.length() > 1
                    //  -.xx
                    && NEGATIVE_CHAR == value.charAt(0)
                    && POINT_CHAR == value.charAt(1)) {
                if (isZero(value.substring(2))) {
                    return "0" + value.substring(1);
                }
                return "-0" + value.substring(1);
            }
        }
        return value;
    }

    /**
     * Returns true for an empty string as well as for any run of '0' characters.
     */
    private static boolean isZero(String value) {
        char[] chars = value.toCharArray();
        for (char aChar : chars) {
            if (aChar != '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * Each new format uses HALF_UP, so 2.5 with "#0" prints "3". The clone lets concurrent callers
     * format without sharing one mutable DecimalFormat.
     */
    private static DecimalFormat getDecimalFormat(String format) {
        DecimalFormat decimalFormat = decimalFormatCache.get(format);
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat(format);
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            decimalFormatCache.add(format, decimalFormat);
        }
        return (DecimalFormat) decimalFormat.clone();
    }

    /**
     * Produces a mantissa with at most two decimals, no grouping, and a lowercase "e" exponent.
     * The sign is stripped first and put back at the end, so the exponent math works on a positive
     * value.
     */
    public static String convertNumber2Scientific(double number0) {
        if (number0 == 0) {
            return "0";
        }
        String format = getFormatPattern(-1, false);
        DecimalFormat decimalFormat = getDecimalFormat(format);
        boolean isNegative = number0 < 0;
        double number = isNegative ? -number0 : number0;
        // Java's double string form already uses "E" notation for magnitudes below 10^-3, so such
        // values are split there. For example, "1.0E-4" gives mantissa 1.0 and exponent "-4".
        String numStr = number + "";
        int index = getScientificMarkIndex(numStr);
        if (index > -1) {
            String pre = numStr.substring(0, index);
            String next = numStr.substring(index + 1);
            double aDouble = Double.parseDouble(pre);
            return (isNegative ? "-" : "") + decimalFormat.format(BigDecimal.valueOf(aDouble)) + "e" + next;
        }
        // Otherwise the exponent is floor(log10): for 0.005, log10 is about -2.3, so the exponent
        // is -3 and the mantissa is 0.005 × 1000 = 5.
        int exponent = (int) Math.floor(Math.log(number) / Math.log(10));
        double m = number * Math.pow(10, -exponent);
        return (isNegative ? "-" : "") + decimalFormat.format(BigDecimal.valueOf(m)) + "e" + exponent;
    }

    /**
     * The number is divided by the level's scale. For example, level 2 turns 123456 into 12.3456,
     * while scale 1 skips the division and keeps the double value.
     */
    private static BigDecimal getMagnifiedNumber(Number number, int numberLevel) {
        double calcMagnify = calcMagnify(numberLevel);
        BigDecimal numberDecimal;
        if (1 == calcMagnify) {
            numberDecimal = BigDecimal.valueOf(number.doubleValue());
        } else {
            numberDecimal = BigDecimal.valueOf(number.doubleValue() / (calcMagnify));
        }
        return numberDecimal;
    }

    /**
     * 获得展示值的缩放等级
     */
    private static double calcMagnify(int numberLevel) {
        double magnify;
        switch (numberLevel) {
            case 2:
                magnify = 1E4;
                break;
            case 3:
                magnify = 1E6;
                break;
            case 4:
                magnify = 1E8;
                break;
            case 5:
                //value*100 | 100的单位是个,不是千
                magnify = 1E-2;
                break;
            case 6:
                magnify = 1E3;
                break;
            case 1:
            default:
                magnify = 1;
        }
        return magnify;
    }

    /**
     * Lowercase "e" is searched first, and uppercase "E" only when no lowercase one is found; -1
     * means no exponent mark.
     */
    private static int getScientificMarkIndex(String numStr) {
        int index = numStr.indexOf(e);
        index = index > -1 ? index : numStr.indexOf(E);
        return index;
    }
}
