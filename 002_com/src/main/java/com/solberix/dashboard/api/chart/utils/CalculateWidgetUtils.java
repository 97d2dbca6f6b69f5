/*
 * Gathers field ids from a chart widget and splits them into dimension ids and measure ids.
 * getAllIds concatenates the view's dimension list, its views list and the ids of each aesthetic
 * widget, in that order and without removing duplicates. filterIds then keeps the ids whose
 * dimension bean DimensionBeanService classifies as a target, or as not a target, as asked.
 * getGeomIds uses a design setting to choose which view list supplies the measure columns.
 */
package com.solberix.dashboard.api.chart.utils;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.geom.attr.AbstractAesWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CalculateWidgetUtils {

    /**
     * Joins the dimension ids of every aesthetic widget in list order; the same id can appear more
     * than once.
     */
    public static List<String> getAesIds(ChartCalculateWidget calWidget) {
        List<String> aesIds = new ArrayList<String>();
        List<AbstractAesWidget> aesWidgets = calWidget.getAesWidgetList();
        for (AbstractAesWidget aesWidget : aesWidgets) {
            aesIds.addAll(aesWidget.getDimensionIds());
        }
        return aesIds;
    }

    /**
     * 所有所需要查询的维度id
     * @param calWidget 视图
     * @return 所有所需要查询的维度id
     */
    public static List<String> getAllDimensionIds(ChartCalculateWidget calWidget) {
        // Filtering runs after every id is collected, so aesthetic ids that classify as measures
        // are dropped too.
        List<String> ids = getAllIds(calWidget);
        return getDimensionIds(ids, calWidget);
    }

    /**
     * Same concatenation as for a calculate widget, applied to a single geom widget.
     */
    public static List<String> getAesIds(GeomWidget geomWidget) {
        List<String> aesIds = new ArrayList<String>();
        List<AbstractAesWidget> aesWidgets = geomWidget.getAesWidgetList();
        for (AbstractAesWidget aesWidget : aesWidgets) {
            aesIds.addAll(aesWidget.getDimensionIds());
        }
        return aesIds;
    }

    public static List<String> getAllIds(ChartCalculateWidget calWidget) {
        List<String> ids = new ArrayList<String>();
        WidgetView view = calWidget.getValue().getView();
        ids.addAll(view.getDimension());
        ids.addAll(view.getViews());
        ids.addAll(getAesIds(calWidget));
        return ids;
    }

    /**
     * Aesthetic ids come from every geom in the attribute map, in the map's value order.
     */
    public static List<String> getAllIds(VanChartWidget vanChartWidget) {
        List<String> ids = new ArrayList<String>();
        WidgetView view = vanChartWidget.getValue().getView();
        ids.addAll(view.getDimension());
        ids.addAll(view.getViews());
        Map<String, GeomWidget> attrWidgetMap = vanChartWidget.getAttrWidgetMap();
        for (GeomWidget geomWidget : attrWidgetMap.values()) {
            ids.addAll(getAesIds(geomWidget));
        }
        return ids;
    }

    public static List<String> getDimensionIds(List<String> ids, AbstractTableWidget widget) {
        return filterIds(ids, widget, false);
    }

    public static List<String> getTargetIds(List<String> ids, AbstractTableWidget widget) {
        return filterIds(ids, widget, true);
    }

    /**
     * Keeps the ids whose target classification equals isTarget, in input order; an id with no
     * bean passes null to isTarget.
     */
    private static List<String> filterIds(List<String> ids, AbstractTableWidget widget, boolean isTarget) {
        List<String> measureIds = new ArrayList<>();
        Map<String, WidgetDimensionBean> dimensionBeanMap = widget.getTranDimensions();
        for (String fieldId : ids) {
            WidgetDimensionBean dimensionBean = dimensionBeanMap.get(fieldId);
            if (DimensionBeanService.isTarget(dimensionBean, widget.getType()) == isTarget) {
                measureIds.add(fieldId);
            }
        }
        return measureIds;
    }

    public static List<String> filterMeasureNames(List<String> ids, AbstractTableWidget widget) {
        List<String> result = new ArrayList<>();
        Map<String, WidgetDimensionBean> dimensionBeanMap = widget.getTranDimensions();
        for (String fieldId : ids) {
            WidgetDimensionBean dimensionBean = dimensionBeanMap.get(fieldId);
            // Every id needs a bean in the translated-dimension map, since its type is read
            // without a null check.
            if (!isMeasureName(dimensionBean.getType())) {
                result.add(fieldId);
            }
        }
        return result;
    }

    /**
     * 是否是指标名
     *
     * @param type 维度类型
     * @return 类型为指标名 (7) 时返回 true
     */
    public static boolean isMeasureName(int type) {
        return type == 7;
    }

    /**
     * 获取图形指标的所有列
     * @param bean gg图形
     * @param widget 视图
     * @return 图形指标的所有列
     */
    public static List<String> getGeomIds(TableWidgetBean bean, AbstractTableWidget widget) {
        // A value of 1 returns the single-entry fixed-size list ["graphic"]; 3 filters the views
        // list; any other value filters the dimension list for measures.
        int toGeoms = ChartWidgetDesignUtils.getMeasuresToGeoms(bean);
        if (toGeoms == 1) {
            return Arrays.asList("graphic");
        }
        WidgetView chartView = bean.getView();
        return getTargetIds(toGeoms == 3 ? chartView.getViews() : chartView.getDimension(), widget);
    }
}
