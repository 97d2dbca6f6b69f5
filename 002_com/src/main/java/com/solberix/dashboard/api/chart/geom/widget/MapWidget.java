/*
 * Area-map geometry that adds only two things to the base behaviour: a fixed geom size of -1 and
 * dispatch to the visitor's AreaMap-typed overload.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.AreaMap;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.widget.geom.MapAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;

public class MapWidget extends GeomWidget<MapAttr, AreaMap> {
    public MapWidget(MapAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }


    @Override
    public double getCurrentGeomSize() {
        // -1 is returned in place of a size computed from the size attributes, which this widget
        // never reads.
        return -1;
    }

    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }
}
