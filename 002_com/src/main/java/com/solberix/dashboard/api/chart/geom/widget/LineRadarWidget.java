/*
 * Builds a radar-variant line geometry. After the shared line attribute pass, it copies the colour
 * attribute's overlay-effect flag into the line's gradual option. It reports 1000 as its big-data
 * size and dispatches to the visitor overload for this type.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Line;
import com.solberix.dashboard.api.bean.chart.grammar.geom.LineRadar;
import com.solberix.dashboard.api.bean.widget.geom.LineAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.ColorAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;

public class LineRadarWidget extends AbstractLineWidget<LineRadar> {

    /**
     * Public threshold, returned by getBigDataSize.
     */
    public static final int RADAR_BIG_DATA = 1000;

    public LineRadarWidget(LineAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }

    @Override
    public void calculateGeomAttrs() {
        super.calculateGeomAttrs();
        // The LineRadar geom is held as a Line because only the line options are touched here.
        Line line = getGeom();
        ColorAttr colorAttr = getGeomAttr().getColor();
        // Gradual rendering follows the overlay-effect flag, so turning off overlay also turns off
        // the gradient.
        line.getOptions().setGradual(colorAttr.isOverlayEffect());
    }

    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getBigDataSize() {
        return RADAR_BIG_DATA;
    }
}
