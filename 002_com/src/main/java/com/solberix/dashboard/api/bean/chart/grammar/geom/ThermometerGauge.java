/*
 * Gauge geometry with one plot colour and an orientation flag, always reporting THERMOMETER_GAUGE
 * as its geometry type.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class ThermometerGauge extends Gauge {
    private String plotColor = "#ededed";
    /**
     * True by default; setHorizontal takes a boxed Boolean that is unboxed into this primitive on
     * assignment.
     */
    private boolean horizontal = true;

    public ThermometerGauge(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    public void setPlotColor(String color) {
        this.plotColor = color;
    }

    public String getPlotColor() {
        return plotColor;
    }

    public void setHorizontal(Boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    @Override
    public GeomType getType() {
        return GeomType.THERMOMETER_GAUGE;
    }

}
