/*
 * Static helpers used while building table widgets. They collect extra target ids from colour and
 * shape settings, classify fields and dimensions by numeric type code, decide whether a widget
 * field aggregates, locate dimension settings and resolve a field's id. The aggregation check is
 * recursive: a formula field counts as aggregating when its formula holds an aggregate function,
 * or when any field it references through the widget is itself aggregating. No state is kept
 * between calls.
 */
package com.solberix.dashboard.api.widget.helper;

import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValue;
import com.solberix.dashboard.api.bean.widget.field.value.FormulaValueBean;
import com.solberix.dashboard.api.bean.widget.setting.table.TableAttrBean;
import com.solberix.dashboard.api.widget.AbstractDimensionAndTarget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 工具类
 */
public class TableWidgetUtils {
    /**
     * Concatenates the dims arrays of every colour entry, then those of every shape entry,
     * skipping entries whose dims is null. A null attr yields a new empty list. Duplicates are
     * kept, so an id found in both maps appears twice.
     */
    public static List<String> getExtraTargets(TableAttrBean attr) {
        if (attr == null) {
            return new ArrayList<String>();
        }
        List<String> extraTargets = attr.getColor()
                .entrySet()
                .stream()
                .filter(entry -> entry.getValue().getDims() != null)
                .flatMap(entry -> Arrays.stream(entry.getValue().getDims()))
                .collect(Collectors.toList());

        List<String> collect = attr.getShape()
                .entrySet()
                .stream()
                .filter(entry -> entry.getValue().getDims() != null)
                .flatMap(entry -> Arrays.stream(entry.getValue().getDims()))
                .collect(Collectors.toList());

        extraTargets.addAll(collect);
        return extraTargets;
    }

    /**
     * True only when the dimension's type code is 10, 11, 16 or 17.
     */
    public static boolean isFromDimension(WidgetDimensionBean dimensionBean) {
        return CompareUtils.isEqual(dimensionBean.getType(), 10) ||
                CompareUtils.isEqual(dimensionBean.getType(), 11) ||
                CompareUtils.isEqual(dimensionBean.getType(), 16) ||
                CompareUtils.isEqual(dimensionBean.getType(), 17);
    }

    /**
     * Field-level counterpart, matching type codes 100, 101, 106 and 107.
     */
    public static boolean isFromDimension(WidgetBeanField widgetBeanField) {
        return CompareUtils.isEqual(widgetBeanField.getType(), 100) ||
                CompareUtils.isEqual(widgetBeanField.getType(), 101) ||
                CompareUtils.isEqual(widgetBeanField.getType(), 106) ||
                CompareUtils.isEqual(widgetBeanField.getType(), 107);
    }

    /**
     * A null field is not aggregating. A field with a formula calculation (value type 0) is judged
     * by its formula text and by each referenced target id through hasAggParas, which calls back
     * into this method. Any other field is aggregating when isFromDimension matches or its type is
     * 64.
     */
    public static boolean isAggWidgetFieldBean(AbstractTableWidget widget, WidgetBeanField widgetBeanField) {
        if (Objects.isNull(widgetBeanField)) {
            return false;
        }
        WidgetBeanFieldValue beanFieldValue = widgetBeanField.getCalculate();
        // type 0: formula value
        if (beanFieldValue != null && beanFieldValue.getType() == 0) {
            // Relies on a type-0 value being a FormulaValueBean; any other class here throws
            // ClassCastException.
            FormulaValueBean formulaValueBean = (FormulaValueBean) beanFieldValue;
            String formulaText = formulaValueBean.getValue();
            return isAggregate(formulaText, widgetBeanField.getTargetIds(), widget);
        }
        return isFromDimension(widgetBeanField) || widgetBeanField.getType() == 64;
    }

    private static boolean isAggregate(String formulaText, List<String> targetIds, AbstractTableWidget widget) {
        return AggFunctionManager.INSTANCE.hasAggFunction(formulaText) || hasAggParas(targetIds, widget);
    }

    private static boolean hasAggParas(List<String> targetIds, AbstractTableWidget widget) {
        // A null or empty id list means no aggregating parameters; otherwise the first aggregating
        // referenced field ends the search.
        return CollectionUtils.isNotEmpty(targetIds) && targetIds.stream().anyMatch(targetId -> isAggWidgetFieldBean(widget, getWidgetBeanField(widget, targetId)));
    }

    private static WidgetBeanField getWidgetBeanField(AbstractTableWidget widget, String targetId) {
        return widget.getFieldByFieldId(targetId);
    }

    /**
     * A null target gives null. Type 4 targets take their settings from the widget's measures
     * service, using the dimension bean with the same id, which is null if none matches. Any other
     * target is cast to AbstractDimensionAndTarget and read through getTargetSetting.
     */
    public static DimensionSettingsBean getDimensionSettingsBean(FineDimensionAndTarget target, AbstractTableWidget widget) {
        if (target != null) {
            WidgetDimensionBean widgetDimensionBean = getWidgetDimensionBeanByTarget(widget.getDimensionBeanList(), target);
            if (target.getType() == 4) {
                return widget.getMeasuresService().getTargetSettingsBean(widgetDimensionBean);
            } else {
                return getTargetSetting((AbstractDimensionAndTarget) target);
            }
        }
        return null;
    }


    /**
     * Linear scan over the map's values, returning the first bean whose id equals the target's id,
     * or null when none does.
     */
    public static WidgetDimensionBean getWidgetDimensionBeanByTarget(Map<String, WidgetDimensionBean> widgetDimensionBeans, FineDimensionAndTarget target) {
        for (WidgetDimensionBean dimensionBean : widgetDimensionBeans.values()) {
            if (CompareUtils.isEqual(dimensionBean.getId(), target.getId())) {
                return dimensionBean;
            }
        }
        return null;
    }

    /**
     * Never returns null: a missing settings bean is replaced by a fresh default one.
     */
    public static DimensionSettingsBean getTargetSetting(AbstractDimensionAndTarget target) {
        DimensionSettingsBean settingsBean = target.getDimensionSettingsBean();
        if (settingsBean == null) {
            settingsBean = new DimensionSettingsBean();
        }
        return settingsBean;
    }

    public static String getFieldId(FineDimensionAndTarget field) {
        if (field == null) {
            return null;
        }
        WidgetBeanField widgetBeanField = field.getWidgetBeanField();
        return getFineFieldId(field.getFieldId(),
                widgetBeanField);
    }

    /**
     * A copied field reports its source id instead of its own, so a copy with id "f2" and source
     * "f1" yields "f1". With no field, the passed id comes back unchanged.
     */
    public static String getFineFieldId(String id, WidgetBeanField field) {
        if (field != null) {
            return field.isCopied() ? field.getSource() : field.getId();
        }
        return id;
    }
}
