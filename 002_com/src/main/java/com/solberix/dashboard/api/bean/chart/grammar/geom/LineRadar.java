/*
 * Radar line geom: a Line subclass keeping all Line and Geom behavior and only reporting
 * GeomType.LINE_RADAR instead.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class LineRadar extends Line {
    public LineRadar(Field measure, VanDataModelProvider dataModel) {
        super(measure, dataModel);
    }

    @Override
    public GeomType getType() {
        return GeomType.LINE_RADAR;
    }
}
