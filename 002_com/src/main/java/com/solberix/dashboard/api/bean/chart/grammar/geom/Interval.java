/*
 * Column geom built on Geom with a measure and data model. Its type is GeomType.INTERVAL, which
 * GeomType.parse also returns for any unrecognized name.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

//柱形图
public class Interval extends Geom {
    private static final int MIN_COLUMN_COUNT = 1;
    private static final double CATEGORY_GAP = 0.2D;

    public Interval(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    @Override
    public GeomType getType() {
        return GeomType.INTERVAL;
    }
}
