/*
 * Chart widget used to compute a dimension's value domain, in which every layer it builds is a
 * ChartDomainCalculateWidget grouped only by the stored domain id.
 */
package com.solberix.dashboard.api.chart;

import com.solberix.dashboard.api.bean.widget.geom.GeomAttr;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;

import java.util.Map;

/**
 * 维度限定
 */
public class VanChartDomainWidget extends VanChartWidget{
    /**
     * 用来计算domain
     */
    private String domainId;

    public VanChartDomainWidget(TableWidgetBean widgetBean, String domainId) {
        super(widgetBean);
        this.domainId = domainId;
    }

    @Override
    public ChartCalculateWidget getCalWidget(String dimensionId, GeomAttr geomAttr, Map<String, GeomWidget> attrWidgetMap) {
        // The layer receives this chart's bean together with the domain id, then this chart's
        // parameters.
        ChartDomainCalculateWidget chartDomainCalculateWidget = new ChartDomainCalculateWidget(domainId, getValue(),
                dimensionId, geomAttr, attrWidgetMap);
        createOtherAttr(chartDomainCalculateWidget);
        return chartDomainCalculateWidget;
    }
}
