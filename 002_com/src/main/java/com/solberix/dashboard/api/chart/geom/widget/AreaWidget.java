/*
 * Area geom widget. It fixes the default opacity and the row limit for fitting, blanks out empty
 * border colors, and allows big-data mode only when both the attribute and axis checks pass.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Area;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.widget.geom.AreaAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.ColorAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;
import com.solberix.utils.StringUtils;

public class AreaWidget extends GeomWidget<AreaAttr, Area> {
    /**
     * Default fill opacity for areas, lower than fully opaque so overlapping areas stay visible.
     */
    private static final float DEFAULT_OPACITY = 0.4f;
    /**
     * Row count returned by getFitLimitCount for area charts.
     */
    private static final int CHART_MAX_ROW_COUNT_FIT_AREA = 100000;

    public AreaWidget(AreaAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }

    @Override
    public double getCurrentGeomSize() {
        // Area geoms always report -1 as their size, whatever the size attribute holds.
        return -1;
    }


    @Override
    public String getBorderColor(ColorAttr colorAttr) {
        String borderColor = colorAttr.getBorderColor();
        // An empty or null border color yields "" instead of deferring to the base color logic, so
        // no border color is set.
        return StringUtils.isEmpty(borderColor) ? "" : super.getBorderColor(colorAttr);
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
        return CHART_MAX_ROW_COUNT_FIT_AREA;
    }

    @Override
    public boolean supportBigData() {
        // Both checks must hold: the geom attributes must qualify and the X and Y axes must differ
        // in type.
        return this.isGeomAttrSatisfy() && this.isDiffTypeInXAndY();
    }
}
