/*
 * Static helpers that build chart fields from table widget dimensions and map between dimension
 * ids and grouped field ids. An id equal to graphic, or an empty id, marks the whole-chart
 * geometry rather than a real dimension, and createField handles it without touching the widget.
 * The two map builders go in opposite directions: one maps a dimension id to its grouped key, and
 * the other maps a group id back to its field id.
 */
package com.solberix.dashboard.api.chart.utils;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.FieldType;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.binder.BinderUtil;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VanChartWidgetUtils {

    public static final String GRAPHIC = "graphic";
    public static final String ENTIRE = "entire";

    public static Field createField(String dimensionId, TableWidget widget) {
        // A graphic id gets a measure field whose name, id and group id are all the id itself,
        // with no dimension lookup.
        if (isGraphic(dimensionId)) {
            return new Field(dimensionId, dimensionId, dimensionId, FieldType.MEASURE);
        }
        Map<String, WidgetDimensionBean> map = widget.getTranDimensions();
        // An id missing from the translated dimension map leaves bean null, and that null is
        // passed on as it is to the calls below.
        WidgetDimensionBean bean = map.get(dimensionId);
        String groupId = ChartEngineDataUtils.getGroupedDimensionKey(bean);
        String name = widget.getDimensionName(bean);
        // The bean becomes a measure when DimensionBeanService.isTarget accepts it with argument
        // 5, and a dimension otherwise.
        FieldType type = DimensionBeanService.isTarget(bean, 5) ? FieldType.MEASURE : FieldType.DIMENSION;
        return new Field(name, dimensionId, groupId, type);
    }

    public static Field[] createFields(List<String> dimensionIds, TableWidget widget) {
        List<Field> fieldList = new ArrayList<>();
        for (String dimensionId : dimensionIds) {
            fieldList.add(createField(dimensionId, widget));
        }
        // Fields keep the order of dimensionIds; an empty list gives an empty array.
        return fieldList.toArray(new Field[0]);
    }

    public static boolean isGraphic(String geomId) {
        return CompareUtils.isEqual(geomId, GRAPHIC) || StringUtils.isEmpty(geomId);
    }

    public static boolean isEntire(String geomId) {
        return CompareUtils.isEqual(ENTIRE, geomId);
    }

    public static boolean isMapChart(TableWidgetBean chartBean) {
        WidgetView chartView = chartBean.getView();
        List<String> dims = chartView.getDimension();
        List<String> views = chartView.getViews();
        // Both the dimension list and the view list must pass BinderUtil.isMap, each with its own
        // arguments, for the chart to count as a map.
        return BinderUtil.isMap(dims, 22, 1, chartBean) && BinderUtil.isMap(views, 23, 2, chartBean);
    }

    public static Map<String, String> getIdMatchedFieldIdMap(Map<String, WidgetDimensionBean> dimensions) {
        Map<String, String> output = new HashMap<>();
        Iterator<Map.Entry<String, WidgetDimensionBean>> itr = dimensions.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, WidgetDimensionBean> entry = itr.next();
            output.put(entry.getKey(), ChartEngineDataUtils.getGroupedDimensionKey(entry.getValue()));
        }
        return output;
    }

    public static Map<String, String> getFieldIdMatchedIdMap(VanDataModelProvider dataModel) {
        Map<String, String> output = new HashMap<>();
        for (Field field : dataModel.getFields()) {
            // Fields whose id equals their group id are skipped; a field with id d1 and group g1
            // adds g1 to d1, and when two fields share a group id the later one wins.
            if (!CompareUtils.isEqual(field.getId(), field.getGroupId())) {
                output.put(field.getGroupId(), field.getId());
            }
        }
        return output;
    }
}
