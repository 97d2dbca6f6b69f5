/*
 * Gauge geometry with a single plot colour string on top of Gauge, reporting SLOT_GAUGE as its
 * geometry type.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class SlotGauge extends Gauge {
    /**
     * Keeps this hex default until setPlotColor stores another string as given.
     */
    private String plotColor = "#e9e9e9";

    public SlotGauge(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    public void setPlotColor(String color) {
        this.plotColor = color;
    }

    public String getPlotColor() {
        return plotColor;
    }

    @Override
    public GeomType getType() {
        return GeomType.SLOT_GAUGE;
    }

}
