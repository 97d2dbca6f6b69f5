/*
 * Adds a numeric position to an inherited color, so a list of these stops can define a continuous
 * gradient.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color;

/**
 * A stop of a continuous gradient: the color at the given value.
 */
public class RangeColor extends ColorUnit {

    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
