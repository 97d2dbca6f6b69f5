/*
 * Fills a chart's shared domain cache for the dimension bound to a color or symbol aesthetic. Each
 * domain is computed at most once per grouped dimension and aes type. The color and symbol
 * overloads skip widgets without an id and pass the id and aes type on to calculateDomain; the
 * remaining overload does nothing. Java chooses among these overloads by the argument's
 * compile-time type.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.chart.chart.VanChart;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.geom.attr.AbstractAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.ColorAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.SymbolAesWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.chart.utils.ChartEngineDataUtils;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;

import java.util.Map;

public class AesWidgetDomainVisitor {
    /**
     * Source of the calculation widget and bean used for the lookup; vanChart owns the domains map
     * that results are written into.
     */
    private GeomWidget geomWidget;
    private VanChart vanChart;

    public AesWidgetDomainVisitor(GeomWidget geomWidget, VanChart vanChart) {
        this.geomWidget = geomWidget;
        this.vanChart = vanChart;
    }

    public void visit(ColorAesWidget colorAesWidget) throws FineEngineException {
        if (!colorAesWidget.hasId()) {
            return;
        }
        String dimensionId = colorAesWidget.getId();
        calculateDomain(dimensionId, colorAesWidget.getType());
    }

    public void visit(SymbolAesWidget symbolAesWidget) throws FineEngineException {
        if (!symbolAesWidget.hasId()) {
            return;
        }
        String dimensionId = symbolAesWidget.getId();
        calculateDomain(dimensionId, symbolAesWidget.getType());
    }


    public void visit(AbstractAesWidget aesWidget) throws FineEngineException {
        // other aes widgets need no dimension domain
    }

    private void calculateDomain(String dimensionId, AesType aesType) throws FineEngineException {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        Field field = VanChartWidgetUtils.createField(dimensionId, calWidget);
        if (field.isMeasure()) {
            return;
        }
        // A fresh chart widget over the geom's bean gets the calculation widget's parameter before
        // it is used for the dimension lookup and the domain calculation.
        VanChartWidget vanChartWidget = new VanChartWidget(geomWidget.getValue());
        vanChartWidget.setParameter(calWidget.getParameter());
        Map<String, WidgetDimensionBean> map = vanChartWidget.getTranDimensions();
        WidgetDimensionBean bean = map.get(dimensionId);
        // The cache key joins the grouped dimension key and the aes type string with a hyphen, so
        // key k and type t give "k-t". Two aesthetics on the same grouped dimension and type
        // therefore share one entry.
        String groupId = ChartEngineDataUtils.getGroupedDimensionKey(bean) + "-" + aesType.getStringType();
        Map<String, Object[]> domainsMap = vanChart.getDomains();
        Object[] domains = domainsMap.get(groupId);
        // The attribute widget map is attached, and the domain computed, only when the cache has
        // no entry for the key.
        if (domains == null) {
            Map<String, GeomWidget> attrWidgetMap = calWidget.getAttrWidgetMap();
            vanChartWidget.setAttrWidgetMap(attrWidgetMap);
            domains = vanChartWidget.calculateDimensionDomain(dimensionId, aesType);
            domainsMap.put(groupId, domains);
        }
    }
}
