/*
 * Adds the fixed value where the line sits to the line styling inherited from AbstractLineStyle.
 */
package com.solberix.dashboard.api.bean.chart.style.def;

/**
 * 警戒线: a line at a fixed value, styled like the other analysis lines.
 */
public class CordonStyle extends AbstractLineStyle {

    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

}
