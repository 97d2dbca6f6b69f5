/*
 * Holds summary figures for a number field: its largest value, its smallest value, and how many
 * values were counted.
 */
package com.solberix.common.api.vo.value;

import com.solberix.common.api.vo.VO;

/**
 * The largest and smallest value of a number field and the number of values.
 */
public class NumberMaxAndMinValueVO implements VO {
    /**
     * 0.0 until set, the same as an empty field's default.
     */
    private double max;
    private double min;
    /**
     * Number of values behind max and min.
     */
    private long count;

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
