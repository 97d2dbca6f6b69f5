/*
 * Gauge geometry that adds one flag, isSemi, to the state inherited from Gauge and always reports
 * POINTER_GAUGE as its geometry type.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class PointerGauge extends Gauge {
    /**
     * False unless setIsSemi is called; getIsSemi hands it back unchanged.
     */
    private boolean isSemi = false;

    public PointerGauge(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    public void setIsSemi(boolean isSemi) {
        this.isSemi = isSemi;
    }

    public boolean getIsSemi() {
        return isSemi;
    }

    @Override
    public GeomType getType() {
        return GeomType.POINTER_GAUGE;
    }
}
