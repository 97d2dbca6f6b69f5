/*
 * Builds a chart preview from a grouped engine result in three phases. First it walks the widget's
 * layer ids in order, pairs each with its layer settings and the result node of the same id, turns
 * the node (or the widget's shared data) into a data model and lets a visitor build a geom, which
 * is both set on the layer and added to the chart. Then every kept layer computes its aesthetics,
 * and only afterwards its domains against the whole chart. Last, the chart-wide flags, click
 * state, styles and map coordinates are set.
 */
package com.solberix.dashboard.impl.widget.result.convertor;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUndefinedException;
import com.solberix.common.exception.execute.FineWidgetNoDataException;
import com.solberix.dashboard.api.bean.chart.cal.position.GeoPosition;
import com.solberix.dashboard.api.bean.chart.chart.Shared;
import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.widget.chart.Bounds;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.binder.ChartStyleBinder;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.chart.utils.CalculateWidgetUtils;
import com.solberix.dashboard.api.chart.utils.ChartEngineDataUtils;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;
import com.solberix.dashboard.api.structure.result.preview.table.VanChartPreViewResult;
import com.solberix.foundation.api.structure.result.BIComplexGroupResult;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.foundation.api.structure.result.BIResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图表的预览结果: one geom per layer of the chart, in layer order, each with the data model of its
 * group node (or, when the layers share one query, its view of the shared data), its aesthetics and
 * their domains; then the chart-wide flags, the click state and the styles of the widget, the
 * template and the theme, and for maps the coordinates of the areas.
 */
public class EngineResultToVanChartPreviewResultConvertor implements ResultConvert<BIResult, VanChartPreViewResult> {

    private final VanChartWidget widget;
    private final Parameters parameters;

    public EngineResultToVanChartPreviewResultConvertor(VanChartWidget widget, Parameters parameters) {
        this.widget = widget;
        this.parameters = parameters;
    }

    /**
     * @throws FineWidgetNoDataException when no layer has data
     */
    @Override
    public VanChartPreViewResult convert(BIResult engineResult) throws FineEngineException {
        TableWidgetBean bean = widget.getValue();
        // The cast accepts only a BIComplexGroupResult or null; any other BIResult fails here with
        // a ClassCastException before anything is built.
        BIComplexGroupResult result = (BIComplexGroupResult) engineResult;
        VanChartPreViewResult chart = new VanChartPreViewResult();
        // With shared data every layer takes its view of that data instead of its own node, yet a
        // node must still exist for the layer to be kept.
        VanDataModelProvider sharedData = widget.getSharedData();
        Map<String, GeomWidget> attrWidgetMap = widget.getAttrWidgetMap();
        List<GeomWidget> geomWidgets = new ArrayList<GeomWidget>();
        boolean bigData = false;
        for (String geomId : CalculateWidgetUtils.getGeomIds(bean, widget)) {
            GeomWidget geomWidget = attrWidgetMap.get(geomId);
            BIGroupNode node = result == null ? null : result.getNode(geomId);
            // A layer without settings or without a computed node is left out.
            if (geomWidget == null || node == null) {
                continue;
            }
            // The data model chosen here feeds both the big-data check and the geom, so both see
            // the same rows.
            VanDataModelProvider data = sharedData != null
                    ? ChartEngineDataUtils.transformSharedData(geomWidget, sharedData)
                    : ChartEngineDataUtils.getChartDataModel(node, geomWidget);
            // Each layer is compared with its own threshold and one excess is enough; e.g.
            // thresholds 1000 and 5000 with 1200 and 800 rows give true from the first layer.
            bigData = bigData || data.getRowCount() > geomWidget.getBigDataSize();
            Geom geom = geomWidget.accept(new GeomWidgetToGeomVisitor(VanChartWidgetUtils.createField(geomId, widget), data));
            // The geom is set on the layer because the attribute and domain passes below are
            // called on the layer objects, not on the chart.
            geomWidget.setGeom(geom);
            chart.addGeom(geom);
            geomWidgets.add(geomWidget);
        }
        // Reached when the result is null, when no layer id has settings, or when no node matched;
        // the message carries the widget id.
        if (geomWidgets.isEmpty()) {
            throw new FineWidgetNoDataException("chart {} has no data", bean.getWid());
        }
        // The aesthetics of every layer exist before any domain is worked out, because a domain
        // spans all layers.
        for (GeomWidget geomWidget : geomWidgets) {
            geomWidget.calculateGeomAttrs();
        }
        for (GeomWidget geomWidget : geomWidgets) {
            geomWidget.calculateGeomAttrsDomains(chart);
        }
        boolean isMap = VanChartWidgetUtils.isMapChart(bean);
        Shared shared = chart.getShared();
        shared.setData(sharedData);
        shared.setBigData(bigData);
        shared.setMobile(bean.isMobile());
        // One Bounds object serves both as the shared bounds and, at the end, as the chart size;
        // it is null when the widget has no bounds.
        Bounds size = toSize(bean);
        shared.setBounds(size);
        shared.setEnableMap(isMap);
        // A null click state leaves the chart's own value untouched instead of overwriting it with
        // null.
        if (bean.getClicked() != null) {
            chart.setClicked(bean.getClicked());
        }
        // Engine exceptions from binding or map coordinates pass through unchanged; any other
        // exception, runtime ones included, is wrapped in a FineUndefinedException carrying the
        // widget id.
        try {
            ChartStyleBinder.bindChartStyle(chart, bean, widget);
            // The coordinates need the map configuration and the geo fields of the facets bound
            // above.
            if (isMap) {
                GeoPosition.lnglat(chart);
            }
        } catch (FineEngineException e) {
            throw e;
        } catch (Exception e) {
            throw new FineUndefinedException(e, "chart {} cannot be styled", bean.getWid());
        }
        // Set after styling, so the widget's bounds are the last size written to the chart.
        chart.setSize(size);
        return chart;
    }

    /**
     * The widget's width and height in whole pixels, from the corner; null when the widget has no
     * bounds.
     */
    private static Bounds toSize(TableWidgetBean bean) {
        com.solberix.dashboard.api.bean.widget.style.Bounds bounds = bean.getBounds();
        if (bounds == null) {
            return null;
        }
        // The (int) cast drops any fraction, e.g. a width of 320.8 becomes 320.
        return new Bounds(0, 0, (int) bounds.getWidth(), (int) bounds.getHeight());
    }
}
