/*
 * Builds a scatter/point geometry. It picks a radius default from the size field and the view
 * contents, adds an optional symbol aes widget, and mirrors the overlay-effect flag into the
 * gradual option. It sets a 0.6 default opacity and a 100000-row fit cap. Its big-data rule is
 * wider than the line and interval rule.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Point;
import com.solberix.dashboard.api.bean.widget.geom.PointAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.ColorAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.attr.AbstractAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.SymbolAesWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;

public class PointWidget extends GeomWidget<PointAttr, Point> {
    /**
     * Returned by getDefaultOpacity.
     */
    private final static float DEFAULT_OPACITY = 0.6f;
    private static final int CHART_MAX_ROW_COUNT_FIT_POINT = 100000;


    public PointWidget(PointAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }


    @Override
    public double getCurrentGeomSize() {
        SizeAttr value = getGeomAttr().getSize();
        // A radius of -1 means unset. The default is 11 when the size attribute has no field id;
        // with a field id it is 60 if the view has no measure and 40 otherwise.
        if (value.getPointRadius() == -1.0) {
            if (!AbstractAesWidget.hasId(value)) {
                return 11.0;
            }
            if (hasNoMeasureInView()) {
                return 60;
            }
            return 40;
        }
        return value.getPointRadius();
    }

    @Override
    public void calculateGeomAttrs() {
        super.calculateGeomAttrs();
        Point point = getGeom();
        ColorAttr colorAttr = getGeomAttr().getColor();
        point.getOptions().setGradual(colorAttr.isOverlayEffect());
    }

    @Override
    public void addGeomAesWidget() {
        super.addGeomAesWidget();
        PointAttr attr = getGeomAttr();
        // The symbol aes widget is registered only when a symbol is configured.
        if (attr.getSymbol() != null) {
            addAesWidget(new SymbolAesWidget(attr.getSymbol()));
        }
    }

    @Override
    public String getDefaultLabelPos() {
        return "top";
    }

    @Override
    public float getDefaultOpacity() {
        return DEFAULT_OPACITY;
    }

    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFitLimitCount() {
        return CHART_MAX_ROW_COUNT_FIT_POINT;
    }

    @Override
    public boolean supportBigData() {
        // Allows big-data mode when the attribute check passes and the X and Y field types either
        // differ or are all the same.
        return isGeomAttrSatisfy() && (isDiffTypeInXAndY() || isAllSameTypeInXAndY());
    }
}
