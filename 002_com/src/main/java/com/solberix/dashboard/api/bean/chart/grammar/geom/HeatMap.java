/*
 * Heat-map geom on the Geom base with a measure and data model; it adds nothing beyond reporting
 * GeomType.HEAT_MAP.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class HeatMap extends Geom {
    public HeatMap(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    @Override
    public GeomType getType() {
        return GeomType.HEAT_MAP;
    }
}
