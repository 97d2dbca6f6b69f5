/*
 * Chart widget used for export, whose layers are ChartExportCalculateWidget instances and which
 * reports that its data cannot be shared.
 */
package com.solberix.dashboard.api.chart;

import com.solberix.dashboard.api.bean.widget.geom.GeomAttr;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.impl.widget.ChartExportCalculateWidget;

import java.util.Map;

public class VanChartExportWidget extends VanChartWidget {
    public VanChartExportWidget() {
    }
    /**
     * Copies the table bean and the authority filter bean of an existing chart widget.
     */
    public VanChartExportWidget(VanChartWidget widget) {
        super(widget.getValue());
        setAuthFilterBean(widget.getAuthFilterBean());
    }

    @Override
    public ChartCalculateWidget getCalWidget(String dimensionId, GeomAttr geomAttr, Map<String, GeomWidget> attrWidgetMap) {
        ChartExportCalculateWidget chartExportCalculateWidget = new ChartExportCalculateWidget(getValue(), dimensionId, geomAttr, attrWidgetMap);
        createOtherAttr(chartExportCalculateWidget);
        return chartExportCalculateWidget;
    }

    @Override
    public boolean canShareData() {
        return false;
    }
}
