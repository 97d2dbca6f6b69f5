/*
 * Static accessors that read dimensions, targets, filters, table name and widget maps straight
 * from widget objects. Two of them normalize their result. getFilterBeans collects the filter
 * values into a new list and logs any failure of getFilters instead of throwing.
 * getWidgetBeanFields returns a fresh empty list when the widget reports no fields.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.filter.FineFilter;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DirectWidgetHelper {
    public static String getWidgetId(FineWidget fineWidget) {
        return fineWidget.getWidgetId();
    }

    public static String getTableName(AbstractTableWidget<?> fineWidget){
        return fineWidget.getTableName();
    }

    public static List<FineDimension> getDimensionList(FineWidget fineWidget) {
        return fineWidget.getDimensionList();
    }

    public static List<FineFilter> getFilters(FineDimensionAndTarget<?> fineDimensionAndTarget) {
        return fineDimensionAndTarget.getFilters();
    }

    public static List<FineFilter> getDetailFilters(FineDimensionAndTarget<?> fineDimensionAndTarget) {
        return fineDimensionAndTarget.getDetailFilters();
    }

    public static List<FineTarget> getTargetList(FineWidget fineWidget) {
        return fineWidget.getTargetList();
    }

    public static Map<String, FineWidget> getWidgetIdValueMap(AbstractTableWidget<?> tableWidget) {
        return tableWidget.getWidgetIdValueMap();
    }

    public static boolean isAllData(AbstractTableWidget<?> tableWidget) {
        return tableWidget.isAllData();
    }

    /**
     * Always returns a new list. If getFilters throws, the error is logged and the result is
     * empty.
     */
    public static List<FilterBean> getFilterBeans(FineWidget fineWidget) {
        List<FineFilter> fineFilters = new ArrayList<>();
        try {
            fineFilters = fineWidget.getFilters();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        List<FilterBean> filterBeans = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(fineFilters)) {
            for (FineFilter fineFilter : fineFilters) {
                // Null filters are skipped before their values are read.
                if (!NullUtils.isNull(fineFilter)) {
                    CollectionUtils.putIfNotNull(filterBeans,fineFilter.getValue());
                }
            }
        }

        return filterBeans;
    }

    /**
     * An empty result is replaced by a new list. A non-empty one is the same list object the
     * widget returned.
     */
    public static List<WidgetBeanField> getWidgetBeanFields(AbstractTableWidget<?> tableWidget) {
        List<WidgetBeanField> widgetBeanFields = tableWidget.widgetBeanNewFields();
        if (CollectionUtils.isEmpty(widgetBeanFields)) {
            return new ArrayList<>();
        } else {
            return widgetBeanFields;
        }
    }
}
