/*
 * Fills the chart's MapConfig when the map is enabled, working from the geo field that facet
 * binding stored on the horizontal facet. The field is matched to a widget field by field id, and
 * its geographic data supplies the map level, path, match data and drill catalog. Those come only
 * for a geo field that is not a measure. The GIS background visibility, layer and zoom titles are
 * then set whenever geographic data exists. The method returns early when the map is disabled or
 * the widget field has no geographic data.
 */
package com.solberix.dashboard.api.chart.binder;

import com.solberix.dashboard.api.bean.chart.chart.MapConfig;
import com.solberix.dashboard.api.bean.chart.chart.VanChart;
import com.solberix.dashboard.api.bean.chart.chart.map.DrillCatalog;
import com.solberix.dashboard.api.bean.chart.chart.map.MapType;
import com.solberix.dashboard.api.bean.chart.style.GeoField;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.drill.DrillSequence;
import com.solberix.dashboard.api.bean.widget.field.GeographicBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.setting.table.GisBackgroundStyleBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapConfigBinder {
    public static void bindMapConfig(VanChartWidget chartWidget, VanChart chart) throws Exception {
        if (!chart.getShared().isEnableMap()) {
            return;
        }
        MapConfig mapConfig = chart.getMapConfig();
        // Only the horizontal facet's geo field is consulted.
        GeoField geoField = chart.getFacetX().getGeoField();
        WidgetBeanField bean = chartWidget.getNewFieldByFieldId(geoField.getFieldId());
        GeographicBean geo = bean.getGeo();
        //没有地理信息就无法使用地图
        if (geo == null) {
            return;
        }
        // A measure geo field skips the area settings but still gets the background settings
        // below.
        if (!geoField.isMeasure()) {
            mapConfig.setGeoField(geoField);
            mapConfig.setAreaMap(chart.isAreaMap());
            mapConfig.setMapType(MapType.parse(geo.getLevel()));
            mapConfig.setPath(geo.getPath());
            mapConfig.setMatchMap(geo.getData());
            setMapDrillPath(mapConfig, chartWidget);
        }

        boolean dark = chart.getShared().isDarkTheme();
        WidgetSettingsBean settingsBean = chartWidget.getValue().getSettings();
        GisBackgroundStyleBean backgroundStyleBean = settingsBean.getGisBackground();
        // The background bean must be non-null. A null layer selects the automatic layer for the
        // current dark or light theme; otherwise the layer is looked up by name.
        String layer = backgroundStyleBean.getLayer();
        //设置背景可用性
        mapConfig.setGisValid(backgroundStyleBean.isShow());
        //背景图层
        mapConfig.setLayer(layer == null ? MapConfig.getAutoGisUrl(dark) : MapConfig.getGisUrlByName(layer));
        //缩放标题
        mapConfig.setZoomInTitle(backgroundStyleBean.getZoomIn());
        mapConfig.setZoomOutTitle(backgroundStyleBean.getZoomOut());
    }

    /**
     * Sets a drill catalog only when a longitude/latitude dimension has a drill sequence. The
     * catalog comes from the geo data of the field named by the last drill step.
     */
    private static void setMapDrillPath(MapConfig mapConfig, VanChartWidget chartWidget) {
        WidgetDimensionBean bean = getGeoWidgetDimensionBean(chartWidget);
        if (bean == null || CollectionUtils.isEmpty(bean.getDrillSequence())) {
            return;
        }
        //取最后一级钻取的来源字段和值，据此设置钻取目录
        List<DrillSequence> sequences = bean.getDrillSequence();
        DrillSequence lastLevel = sequences.get(sequences.size() - 1);
        String from = lastLevel.getFrom();
        String value = lastLevel.getValue();
        Map<String, WidgetBeanField> newFieldMap = getNewFieldMap(chartWidget);
        // If the source field is not among the widget's new fields, no catalog is set. A value
        // absent from the geo data gives a null catalog name.
        if (newFieldMap.containsKey(from)) {
            WidgetBeanField newField = newFieldMap.get(from);
            GeographicBean geo = newField.getGeo();
            String drillCat = geo.getData().get(value);
            mapConfig.setDrillCatalog(new DrillCatalog(geo.getLevel(), drillCat, value));
        }
    }


    /**
     * A null or empty field list gives an empty map; a repeated id keeps the last field.
     */
    private static Map<String, WidgetBeanField> getNewFieldMap(VanChartWidget chartWidget) {
        Map<String, WidgetBeanField> fieldMap = new HashMap<String, WidgetBeanField>();
        List<WidgetBeanField> newFields = chartWidget.getValue().getNewFields();
        if (CollectionUtils.isNotEmpty(newFields)) {
            for (WidgetBeanField newField : newFields) {
                fieldMap.put(newField.getId(), newField);
            }
        }
        return fieldMap;
    }

    /**
     * Returns the first matching bean in the map's iteration order, or null when none matches.
     */
    private static WidgetDimensionBean getGeoWidgetDimensionBean(VanChartWidget chartWidget) {
        Map<String, WidgetDimensionBean> dimensionBeanMap = chartWidget.getTranDimensions();
        for (Map.Entry<String, WidgetDimensionBean> entry : dimensionBeanMap.entrySet()) {
            WidgetDimensionBean bean = entry.getValue();
            int type = bean.getGroup().getType();
            //经纬度分组类型
            switch (type) {
                case 23:
                case 22:
                    return bean;
            }
        }
        return null;
    }
}
