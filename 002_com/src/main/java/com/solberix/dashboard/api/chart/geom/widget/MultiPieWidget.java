/*
 * Multi-level pie geometry on SquareAttr. It reuses the hierarchical base and adds an outside
 * default label position, and after the base pass it copies the square size's inner-radius ratio
 * onto the geom.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.MultiPie;
import com.solberix.dashboard.api.bean.widget.geom.SquareAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SquareSizeAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;

public class MultiPieWidget extends AbstractHierarchicalGeomWidget<MultiPie> {

    public MultiPieWidget(SquareAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }

    @Override
    public String getDefaultLabelPos() {
        return "outside";
    }

    @Override
    public void calculateGeomAttrs() {
        super.calculateGeomAttrs();
        // getSize().getSquare() is dereferenced without a null check, so the square size must be
        // present whenever this runs.
        SquareSizeAttr attr = getGeomAttr().getSize().getSquare();
        getGeom().setInnerRadius(attr.getInnerRadiusRatio());
    }


    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }
}
