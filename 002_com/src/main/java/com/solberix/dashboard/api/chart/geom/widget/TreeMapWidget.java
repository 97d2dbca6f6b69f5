/*
 * Tree-map geometry on SquareAttr. It takes all attribute handling from
 * AbstractHierarchicalGeomWidget and adds only the visitor dispatch.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.TreeMap;
import com.solberix.dashboard.api.bean.widget.geom.SquareAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;

public class TreeMapWidget extends AbstractHierarchicalGeomWidget<TreeMap> {

    public TreeMapWidget(SquareAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }


    /**
     * Because this is declared as a TreeMapWidget, overload resolution selects the visitor's
     * tree-map handler.
     */
    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }
}
