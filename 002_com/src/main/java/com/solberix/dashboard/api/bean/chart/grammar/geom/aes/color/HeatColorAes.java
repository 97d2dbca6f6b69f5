/*
 * Color aesthetic for heat displays that adds a numeric max. Its field-based constructors fix the
 * style to CONTINUOUS.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color;

import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.widget.chart.type.ColorType;

public class HeatColorAes extends ColorAes {
    /**
     * Stays 0.0 until setMax is called.
     */
    private double max;

    public HeatColorAes() {
    }

    public HeatColorAes(Field field, Object[] range, Object[] domain) {
        super(field, range, domain, ColorType.CONTINUOUS);
    }

    public HeatColorAes(Field field, Object[] range) {
        super(field, range, ColorType.CONTINUOUS);
    }

    /**
     * The constant form passes no style, so it keeps the NORMAL default from ColorAes.
     */
    public HeatColorAes(Object constField) {
        super(constField);
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }
}
