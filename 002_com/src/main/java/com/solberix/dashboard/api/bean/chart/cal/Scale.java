/*
 * Static helpers for chart scales. They map a value from a domain onto a range linearly,
 * logarithmically or by ordinal lookup. They also choose a tick interval, widen a domain to tick
 * multiples and list the ticks. Their add, multiply and divide run through BigDecimal built from
 * each double's decimal string. An axis typically takes its step from linearTickInterval, rounds
 * its bounds with linearNiceDomain or linearNiceDomainWithLabel, then lists ticks with getTicks.
 */
package com.solberix.dashboard.api.bean.chart.cal;

import com.fr.base.Utils;
import com.fr.general.ComparatorUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Scale {
    private static final double STEP10 = 10;
    private static final double STEP5 = 5;
    private static final double STEP2 = 2;
    private static final double ERROR15 = 0.15;
    private static final double ERROR35 = 0.35;
    private static final double ERROR75 = 0.75;
    private static final int DEFAULT_TICK_COUNT = 5;
    public static final int DEFAULT_DECIMAL_SCALE = 2;
    private static final double NICE_DOMAIN_WITH_LABEL_SCALE = 1.05;

    /**
     * Maps proportionally without clamping. With domain [0,10] and range [0,200], 5 gives 100 and
     * 15 gives 300. A zero-width domain returns range[1] instead of dividing by zero.
     */
    public static double linear(double[] domain, double[] range, double value) {
        if (domain[0] == domain[1]) {
            return range[1];
        }
        double k = (range[1] - range[0]) / (domain[1] - domain[0]);
        value -= domain[0];
        return range[0] + k * value;
    }

    /**
     * Applies linear to the base-log of the domain ends and of the value. With base 10, domain
     * [1,100] and range [0,200], 10 maps to 100. Non-positive values give NaN.
     */
    public static double log(double[] domain, double[] range, double value, double base) {
        if (value <= 0) {
            return Double.NaN;
        }
        return linear(new double[]{logBase(domain[0], base), logBase(domain[1], base)}, range, logBase(value, base));
    }

    /**
     * Cycles through range by index modulo its length; with domain [a,b,c] and range [red,blue], c
     * gives red. A value not in domain maps like domain[0], and an empty range throws
     * ArithmeticException.
     */
    public static String ordinal(Object[] domain, Object[] range, Object value) {
        int index = indexOf(domain, value);
        index %= range.length;
        return Utils.objectToString(range[index]);
    }

    /**
     * Returns the first matching index, or 0 when the value is absent, so absence looks the same
     * as a match at 0.
     */
    public static int indexOf(Object[] list, Object value) {
        int index = 0;
        int len = list.length;
        for (int i = 0; i < len; i++) {
            if (ComparatorUtils.equals(list[i], value)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private static double logBase(double value, double base) {
        return Math.log(value) / Math.log(base);
    }

    public static double linearTickInterval(double min, double max) {
        return linearTickInterval(min, max, DEFAULT_TICK_COUNT);
    }

    /**
     * Starts from the largest power of ten not above span/m. err, the ratio of that step to
     * span/m, then picks a multiplier of 10, 5 or 2 to bring the tick count near m. For 0 to 47
     * with m 5: span/m is 9.4, the step starts at 1, err is about 0.106, so the step becomes 10.
     */
    public static double linearTickInterval(double min, double max, int m) {
        double span = max - min;
        double step = Math.pow(10, Math.floor(Math.log(span / m) / Math.log(10)));
        double err = m / span * step;
        if (err <= ERROR15) {
            step *= STEP10;
        } else if (err <= ERROR35) {
            step *= STEP5;
        } else if (err <= ERROR75) {
            step *= STEP2;
        }
        return step;
    }

    /**
     * Adds 5% of the rounded span above its top and rounds again, leaving headroom. For min 0, max
     * 20 and interval 5: [0,20], then max 21, then [0,25].
     */
    public static double[] linearNiceDomainWithLabel(double min, double max, double tickInterval) {
        double[] domain = linearNiceDomain(min, max, tickInterval);
        max = domain[0] + (domain[1] - domain[0]) * NICE_DOMAIN_WITH_LABEL_SCALE;
        return linearNiceDomain(min, max, tickInterval);
    }

    /**
     * For example, min 3, max 47 and interval 10 give [0,50].
     */
    public static double[] linearNiceDomain(double min, double max, double tickInterval) {
        min = Math.floor(min / tickInterval) * tickInterval;
        max = Math.ceil(max / tickInterval) * tickInterval;
        return new double[]{min, max};
    }

    /**
     * Working from each double's shortest decimal string makes 0.1 + 0.2 return 0.3 rather than
     * 0.30000000000000004.
     */
    public static double accAdd(double v1, double v2) {
        BigDecimal a = new BigDecimal(Double.toString(v1));
        BigDecimal b = new BigDecimal(Double.toString(v2));
        return a.add(b).doubleValue();
    }

    public static double accMul(double v1, double v2) {
        BigDecimal a = new BigDecimal(Double.toString(v1));
        BigDecimal b = new BigDecimal(Double.toString(v2));
        return a.multiply(b).doubleValue();
    }

    /**
     * Two digits plus one for each factor of ten needed to lift |value| to at least 1. For
     * example, 0.005 gives 5, while zero and values of 1 or more give 2.
     */
    public static int calcDecimalDivideScale(double value) {
        int scale = DEFAULT_DECIMAL_SCALE;
        if (BigDecimal.ZERO.compareTo(BigDecimal.valueOf(value)) == 0) {
            return scale;
        }
        value = Math.abs(value);
        while (value < 1) {
            value *= 10;
            scale++;
        }
        return scale;
    }

    /**
     * Rounds half-even at the dividend's scale, so 1/3 gives 0.33. A zero divisor makes
     * BigDecimal.divide throw ArithmeticException.
     */
    public static double accDiv(double v1, double v2) {
        BigDecimal a = new BigDecimal(Double.toString(v1));
        BigDecimal b = new BigDecimal(Double.toString(v2));
        return a.divide(b, calcDecimalDivideScale(v1), BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    /**
     * Includes end. accAdd keeps steps such as 0.1 from drifting, so 0 to 0.3 by 0.1 gives four
     * ticks. step must be positive for the loop to end.
     */
    public static List<Double> getTicks(double start, double end, double step) {
        List<Double> ticks = new ArrayList<Double>();
        while (start <= end) {
            ticks.add(start);
            start = accAdd(start, step);
        }
        return ticks;
    }
}
