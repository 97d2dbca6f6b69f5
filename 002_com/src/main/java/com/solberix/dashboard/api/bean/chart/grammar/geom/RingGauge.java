/*
 * Gauge geometry that carries two plot colours on top of Gauge and always reports RING_GAUGE as
 * its geometry type.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class RingGauge extends Gauge {
    /**
     * Both colours start as fixed hex strings and are stored as given by the setters, with no
     * format check.
     */
    private String innerPlotColor = "#f1f1f1";
    private String outerPlotColor = "#f6f6f6";

    public RingGauge(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    public void setInnerPlotColor(String color) {
        this.innerPlotColor = color;
    }

    public String getInnerPlotColor() {
        return innerPlotColor;
    }

    public void setOuterPlotColor(String color) {
        this.outerPlotColor = color;
    }

    public String getOuterPlotColor() {
        return outerPlotColor;
    }

    @Override
    public GeomType getType() {
        return GeomType.RING_GAUGE;
    }

}
