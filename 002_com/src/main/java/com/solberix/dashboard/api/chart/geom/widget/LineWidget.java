/*
 * Builds a plain line geometry. After the shared line pass, it mirrors the colour attribute's
 * overlay-effect flag into the gradual option, caps fit rows at 100000, and allows big-data mode
 * only when the attribute check passes and the X and Y field types differ.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Line;
import com.solberix.dashboard.api.bean.widget.geom.LineAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.ColorAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;

public class LineWidget extends AbstractLineWidget<Line> {
    /**
     * Row cap reported through getFitLimitCount.
     */
    private static final int CHART_MAX_ROW_COUNT_FIT_LINE = 100000;


    public LineWidget(LineAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }

    @Override
    public void calculateGeomAttrs() {
        super.calculateGeomAttrs();
        Line line = getGeom();
        ColorAttr colorAttr = getGeomAttr().getColor();
        // Same gradual rule as the radar line: overlay effect on means gradient on.
        line.getOptions().setGradual(colorAttr.isOverlayEffect());
    }


    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFitLimitCount() {
        return CHART_MAX_ROW_COUNT_FIT_LINE;
    }

    @Override
    public boolean supportBigData() {
        // Unlike PointWidget, this does not allow big-data mode when X and Y share the same types.
        return isGeomAttrSatisfy() && isDiffTypeInXAndY();
    }
}
