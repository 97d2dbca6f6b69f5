/*
 * Holds a single color string, the base that RangeColor and StepColor extend with numeric
 * positions.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color;

/**
 * One color of a gradient.
 */
public class ColorUnit {

    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
