/*
 * Holds the bounds and tick step of a value axis; all three default to 0, and nothing checks that
 * min is below max or that step is positive.
 */
package com.solberix.dashboard.api.bean.chart.style;

/**
 * 数值轴的最小值, 最大值与步长
 */
public class MeasureConfig {

    private double min;
    private double max;
    private double step;

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }

}
