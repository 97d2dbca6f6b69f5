/*
 * Area-map geom on the Geom base with a measure and data model; it adds nothing beyond reporting
 * GeomType.AREA_MAP.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class AreaMap extends Geom {
    public AreaMap(Field measure, VanDataModelProvider dataModel) {
        super(measure, dataModel);
    }

    @Override
    public GeomType getType() {
        return GeomType.AREA_MAP;
    }
}
