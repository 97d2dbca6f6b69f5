/*
 * Area geom: inherits all Line and Geom behavior, including the constructor, and only reports
 * GeomType.AREA.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class Area extends Line {
    public Area(Field measure, VanDataModelProvider provider) {
        super(measure, provider);
    }

    @Override
    public GeomType getType() {
        return GeomType.AREA;
    }
}
