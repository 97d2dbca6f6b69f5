/*
 * Line geom on the Geom base reporting GeomType.LINE; Area and LineRadar extend it and replace
 * only that type.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class Line extends Geom {

    public Line(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    @Override
    public GeomType getType() {
        return GeomType.LINE;
    }
}
