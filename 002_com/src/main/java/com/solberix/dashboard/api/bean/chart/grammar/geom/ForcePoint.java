/*
 * Force-point geom: a Point subclass that keeps all Point and Geom behavior and only reports
 * GeomType.FORCE_POINT.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class ForcePoint extends Point{
    public ForcePoint(Field field, VanDataModelProvider data) {
        super(field, data);
    }

    @Override
    public GeomType getType() {
        return GeomType.FORCE_POINT;
    }

}
