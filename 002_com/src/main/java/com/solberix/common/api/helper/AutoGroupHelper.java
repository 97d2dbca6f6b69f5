/*
 * Takes a round group width from the span between min and max, then sets start and end bounds that
 * are multiples of that width and enclose the range. The tick methods list bounds from there. The
 * arguments may come in either order, and an empty or invalid span falls back to a width of 1.
 */
package com.solberix.common.api.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits the range from a minimum to a maximum into groups of a round width: the width is 1, 2 or
 * 5 times a power of ten, chosen so about five groups cover the range.
 */
public class AutoGroupHelper {

    private static final int GROUP_COUNT = 5;

    private final double min;
    private final double max;
    private final double step;
    private final double start;
    private final double end;

    public AutoGroupHelper(double min, double max) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
        // Example: min 3 and max 47 give a span of 44 and a rough width of 8.8, rounded up to 10.
        // That makes start 0 and end 50.
        this.step = niceStep((this.max - this.min) / GROUP_COUNT);
        this.start = Math.floor(this.min / step) * step;
        double upper = Math.ceil(this.max / step) * step;
        // When min equals max, floor and ceiling meet, so end is pushed one step past start to
        // keep at least one group.
        this.end = upper > start ? upper : start + step;
    }

    private static double niceStep(double rough) {
        if (rough <= 0 || Double.isNaN(rough) || Double.isInfinite(rough)) {
            return 1;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double fraction = rough / magnitude;
        // fraction lies in [1, 10) and is rounded up to 1, 2, 5 or 10. Example: 0.3 has magnitude
        // 0.1 and fraction 3, which gives a width of 0.5.
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return nice * magnitude;
    }

    public double getStep() {
        return step;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    /**
     * The bounds of the groups of the round width.
     */
    public Double[] getTricks() {
        return getCustomTricksByInterval(step);
    }

    /**
     * The bounds of groups of the given width covering the range, at least two.
     */
    public Double[] getCustomTricksByInterval(double interval) {
        // Zero, negative or non-finite widths fall back to the computed step.
        double width = interval > 0 && !Double.isNaN(interval) && !Double.isInfinite(interval) ? interval : step;
        double first = Math.floor(min / width) * width;
        double last = Math.ceil(max / width) * width;
        if (last <= first) {
            last = first + width;
        }
        List<Double> tricks = new ArrayList<>();
        long count = Math.round((last - first) / width);
        for (long i = 0; i <= count; i++) {
            // BigDecimal keeps a bound such as 0.1 times 3 at exactly 0.3, without the trailing
            // digits a binary product adds.
            tricks.add(BigDecimal.valueOf(first).add(BigDecimal.valueOf(width).multiply(BigDecimal.valueOf(i))).doubleValue());
        }
        return tricks.toArray(new Double[0]);
    }
}
