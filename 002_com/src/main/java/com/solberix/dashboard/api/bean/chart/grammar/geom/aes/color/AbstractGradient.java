/*
 * Base for gradient definitions that hold an ordered list of color units; each subclass reports
 * which ColorType its colors describe.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color;

import com.solberix.dashboard.api.bean.widget.chart.type.ColorType;

import java.util.List;

public abstract class AbstractGradient<T extends ColorUnit> {

    private List<T> colors;

    public abstract ColorType getType();

    public List<T> getColors() {
        return colors;
    }

    public void setColors(List<T> colors) {
        this.colors = colors;
    }
}
