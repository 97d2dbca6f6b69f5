/*
 * Holds the bounds a single slider widget reports; the constructor takes max before min, and
 * either may be null.
 */
package com.solberix.base.api.result;

/**
 * Result of a single slider widget: the largest and the smallest value of its field.
 */
public class SingleSliderWidgetResult implements WidgetResult {
    private Double max;
    private Double min;

    public SingleSliderWidgetResult(Double max, Double min) {
        this.max = max;
        this.min = min;
    }

    public Double getMax() {
        return max;
    }

    public Double getMin() {
        return min;
    }
}
