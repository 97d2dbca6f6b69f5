/*
 * Builds heat-map geoms: adds a heat-colour aesthetic to the base set and defaults the radius. It
 * raises the fit-mode row cap and gives map charts a fixed cap instead of the base class's
 * unlimited value.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.HeatMap;
import com.solberix.dashboard.api.bean.widget.geom.HeatMapAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.attr.HeatColorAesWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;

public class HeatMapWidget extends GeomWidget<HeatMapAttr, HeatMap> {
    //自适应下热力图最大行数限制
    private static final int CHART_MAX_ROW_COUNT_FIT_HEAT = 50000;
    //地图下热力图最大行数限制
    private static final int CHART_MAX_ROW_COUNT_MAP_HEAT = 20000;

    public HeatMapWidget(HeatMapAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }

    @Override
    public double getCurrentGeomSize() {
        SizeAttr value = getGeomAttr().getSize();
        // -1 marks an unset radius and gives 40; any other value is returned as stored.
        if (value.getHeatRadius() == -1) {
            return 40d;
        }
        return value.getHeatRadius();
    }

    @Override
    public void addGeomAesWidget() {
        super.addGeomAesWidget();
        // Added in every case, after the base aesthetics, and sorted into place by type order.
        addAesWidget(new HeatColorAesWidget(getGeomAttr().getHeatColor()));
    }

    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFitLimitCount() {
        // Replaces the base 10000 in getLimitCount's fit or all-measure branch, so fit mode with 2
        // fields on the fuller axis allows 25000 rows.
        return CHART_MAX_ROW_COUNT_FIT_HEAT;
    }

    @Override
    public int getLimitCount(boolean isBigData) {
        if (isMap()) {
            // Map charts get this cap instead of the base's Integer.MAX_VALUE; other charts follow
            // the base rules.
            return CHART_MAX_ROW_COUNT_MAP_HEAT;
        }
        return super.getLimitCount(isBigData);
    }
}
