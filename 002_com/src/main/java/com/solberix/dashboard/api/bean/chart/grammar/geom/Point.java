/*
 * Point geom on the Geom base reporting GeomType.POINT; ForcePoint extends it and changes only
 * that type.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class Point extends Geom {
    public Point(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    @Override
    public GeomType getType() {
        return GeomType.POINT;
    }
}
