/*
 * Byte-size unit whose offset is a power-of-two exponent; a count moves between units by shifting
 * 1 by the offset difference.
 */
package com.solberix.update.core.impl.schedule.queue.thread.strategy;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public enum SizeUnit {
    B(0), KB(10), MB(20), GB(30), TB(40);

    private static final String DOUBLE_FORMAT = "0.00";

    private int offset;

    SizeUnit(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }



    /**
     * Converts size from sizeUnit into this unit. GB.conver(8589934592, B) divides by 1L<<30 to
     * get 8.0, and the reverse direction multiplies instead.
     */
    public double conver(long size, SizeUnit sizeUnit) {
        int i = 0;
        if (getOffset() > sizeUnit.getOffset()) {
            i = getOffset() - sizeUnit.getOffset();
            return format((double) size / (1L << i));
        }
        i = sizeUnit.getOffset() - getOffset();
        return format(size * (1L << i));
    }

    private double format(double input) {
        // Locale.ROOT keeps a dot separator so parseDouble can read the two-decimal text back.
        DecimalFormat format = new DecimalFormat(DOUBLE_FORMAT, DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.parseDouble(format.format(input));
    }

}
