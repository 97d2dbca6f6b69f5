/*
 * Pairs an inherited color with a numeric interval, and a series of these forms a stepped
 * gradient; the bounds are stored as given, so from may exceed to.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color;

/**
 * A step of a stepped gradient: the color used for values from "from" up to "to".
 */
public class StepColor extends ColorUnit {

    private double from;
    private double to;

    public double getFrom() {
        return from;
    }

    public void setFrom(double from) {
        this.from = from;
    }

    public double getTo() {
        return to;
    }

    public void setTo(double to) {
        this.to = to;
    }
}
