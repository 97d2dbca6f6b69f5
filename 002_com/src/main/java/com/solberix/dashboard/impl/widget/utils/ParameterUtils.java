/*
 * Rewrites dashboard parameter values and turns URL request parameters into widget parameters.
 * getActualParameter walks a parameter container and looks for a string control widget that lists
 * each parameter name. When that widget has parameter fields, it runs a query on a rebuilt copy of
 * the widget. setWidget filters that copy to the current selection on its first dimension and
 * swaps its dimensions for the parameter fields, so the query returns the matching parameter-field
 * values. Those distinct values replace the selection. dealWithUrlParameter follows a separate
 * path: parseParameters turns each request key into a string parameter bean, and the result is
 * merged into a table widget.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.StringControlWidget;
import com.solberix.base.api.widget.StringListWidget;
import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.dashboard.api.bean.widget.control.string.StringParamFieldBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringSelectedValue;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.value.string.StringBelongFilterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetStringParameterValueBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.control.string.AbstractStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.filter.FineFilter;
import com.solberix.dashboard.impl.widget.creator.StringControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.StringListWidgetCreator;
import com.solberix.dashboard.impl.widget.dimension.FineDimensionImpl;
import com.solberix.dashboard.impl.widget.filter.value.string.FineStringSelectedValue;
import com.solberix.dashboard.impl.widget.from.parameter.WidgetParameterBeanParser;
import com.solberix.dashboard.impl.widget.parameter.FineParameter;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.parameter.FineParameterValue;
import com.solberix.dashboard.impl.widget.parameter.FineStringParameterValue;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.RandomUtils;
import com.solberix.utils.ValueTransformUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ArrayUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParameterUtils {


    public static FineParameterContainer getActualParameter(Map<String, FineWidget> fineWidgetMap, FineParameterContainer parameterContainer) {
        if (fineWidgetMap != null && parameterContainer != null) {
            // Only the widget values are needed, because matching is done by parameter name and
            // not by map key.
            List<FineWidget> widgets = fineWidgetMap.isEmpty() ? new ArrayList<>() : new ArrayList<>(fineWidgetMap.values());
            List<FineParameter> parameterList = new ArrayList<>();
            for (FineParameter fineParameter : parameterContainer.getParameterList()) {
                FineParameterValue fineParameterValue = fineParameter.getValue();
                // If several widgets list the same name, the first one in the map's iteration
                // order is used.
                AbstractStringControlWidget<?> fineWidget = getWidgetByParameterName(widgets, fineParameter.getName());
                // Parameters without such a widget, or whose widget has no parameter fields, are
                // passed through unchanged. This assumes that matched parameters carry string
                // values, because of the cast below.
                if (isShownData(fineWidget)) {
                    FineStringParameterValue stringParameterValue = getActualValueBean(fineWidget, (FineStringParameterValue) fineParameterValue);
                    parameterList.add(new FineParameter(fineParameter.getName(), stringParameterValue));
                } else {
                    parameterList.add(fineParameter);
                }
            }
            // The new container keeps the original parameter order, and the input container is not
            // modified.
            return new FineParameterContainer(parameterList);

        }
        // A null map or null container gives an empty container rather than null.
        return new FineParameterContainer();
    }

    private static boolean isShownData(AbstractStringControlWidget<?> fineWidget) {
        return fineWidget != null && CollectionUtils.isNotEmpty(fineWidget.getParameterFields());
    }

    private static AbstractStringControlWidget<?> getWidgetByParameterName(List<FineWidget> fineWidgets, String name) {
        for (FineWidget widget : fineWidgets) {
            if (widget instanceof AbstractStringControlWidget) {
                List<String> parameterValue = ((AbstractStringControlWidget) widget).getParameterValue();
                if (CollectionUtils.isNotEmpty(parameterValue) && parameterValue.contains(name)) {
                    return (AbstractStringControlWidget<?>) widget;
                }
            }
        }
        return null;
    }

    private static FineStringParameterValue getActualValueBean(AbstractStringControlWidget<?> fineWidget, FineStringParameterValue parameterValue) {
        List<StringParamFieldBean> parameterFields = fineWidget.getParameterFields();
        if (CollectionUtils.isEmpty(parameterFields)) {
            return parameterValue;
        }
        FineStringSelectedValue selectedValue = parameterValue.getSelectedValue();
        // With no selection there is nothing to look up, so the original value is kept.
        if (selectedValue == null) {
            return parameterValue;
        }
        List<String> selectedValues = getSelectedValues(selectedValue);
        try {
            List<String> parameterFieldValues = getParameterFieldValues(fineWidget, parameterFields, selectedValues);
            // The result always uses selection type 1 with an empty assist list, whatever the
            // original selection type was. An empty selected list skips the query and yields type
            // 1 with no values.
            return new FineStringParameterValue(parameterValue.getWidgetType(), new FineStringSelectedValue(1, parameterFieldValues, new ArrayList<>()));
        } catch (Exception e) {
            // Any query failure is logged and the caller gets the original value back, so a failed
            // lookup never drops a parameter.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return parameterValue;
    }


    /**
     * 查询与选中值匹配的参数字段值
     */
    private static List<String> getParameterFieldValues(AbstractStringControlWidget<?> fineWidget, List<StringParamFieldBean> parameterFields, List<String> selectedValues) throws Exception {
        Tree tree = null;
        if (CollectionUtils.isNotEmpty(selectedValues)) {
            // The cell provider is chosen by the table of the original widget, so the query runs
            // against that table's source.
            WidgetCellProvider cellProviderByTable = WidgetCellCreator.getCellProviderByTable(fineWidget.getTableName());
            if (fineWidget instanceof FineStringControlWidget) {
                FineStringControlWidget widget = (FineStringControlWidget) FineWidgetUtils.buildNoAuthFineWidget(fineWidget.getValue());
                // setWidget changes this copy of the widget (filters, dimensions, selections)
                // before it is built into the query; the widget itself is left as it is.
                setWidget(widget, parameterFields, selectedValues);
                StringControlWidgetCreator widgetBuilder = new StringControlWidgetCreator(widget);
                StringControlWidget build = widgetBuilder.create();
                // The executed query returns a tree whose nodes are read by getValuesFromTree.
                tree = cellProviderByTable.getWidgetExecutorCell().widgetExecutor().stringController(build, widgetBuilder.getEntityGenerator()).execute();
            } else if (fineWidget instanceof FineStringListControlWidget) {
                FineStringListControlWidget widget = (FineStringListControlWidget) FineWidgetUtils.buildNoAuthFineWidget(fineWidget.getValue());
                setWidget(widget, parameterFields, selectedValues);
                StringListWidgetCreator widgetBuilder = new StringListWidgetCreator(widget);
                StringListWidget build = widgetBuilder.create();
                tree = cellProviderByTable.getWidgetExecutorCell().widgetExecutor().stringList(build, widgetBuilder.getEntityGenerator()).execute();
            }
        }
        // Widget types other than the two handled above leave the tree null and give an empty
        // list.
        if (tree != null) {
            return getValuesFromTree(tree);
        }
        return new ArrayList<>();
    }

    private static List<String> getValuesFromTree(Tree tree) {
        // A set removes duplicates but loses node order. For nodes "A", "A" and null, the result
        // is "A" and "" in no fixed order.
        Set<String> values = new HashSet<>();
        for (int i = 0; i < tree.getSize(); i++) {
            Object value = tree.getNode(i).getValue();
            if (value != null) {
                values.add(ValueTransformUtils.getDataValueFromObject(value).toString());
            } else {
                // A null node value is kept as an empty string so it can still match.
                values.add("");
            }
        }
        return new ArrayList<>(values);
    }


    public static void dealWithUrlParameter(FineWidget widget, Parameters parameters) {
        // Null widget or null parameters make this a no-op. Otherwise the widget must be an
        // AbstractTableWidget, or the cast below fails.
        if (isAllNotNull(widget,parameters)) {
            Map<String, WidgetParameterValueBean> paramMap = parseParameters(parameters);
            FineParameterContainer parameterContainer = new WidgetParameterBeanParser().parse(paramMap);
            AbstractTableWidget wt = (AbstractTableWidget) widget;
            wt.mergeParameter(parameterContainer);
        }
    }

    private static  boolean isAllNotNull(Object... args) {
        for (Object arg : args) {
            if (arg == null) {
                return false;
            }
        }
        return true;
    }
    /**
     * 解析url参数
     */

    public static Map<String, WidgetParameterValueBean> parseParameters(Parameters parameters) {
        Map<String, WidgetParameterValueBean> paramMap = new HashMap<>();
        // A null refer table gives an empty map.
        Hashtable<String, String[]> refParameter = parameters.getRefer();
        if (refParameter != null) {
            Enumeration<String> keys = refParameter.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                WidgetStringParameterValueBean parameterValueBean = new WidgetStringParameterValueBean();
                // Every URL parameter is marked with type 32 and its raw string array is used as
                // the selected value list, so a key like "region" with two values becomes one bean
                // holding both.
                parameterValueBean.setType(32);
                StringSelectedValue value = new StringSelectedValue();
                parameterValueBean.setValue(value);
                value.setValue(ArrayUtils.toList(refParameter.get(key)));
                paramMap.put(key, parameterValueBean);
            }
        }
        return paramMap;
    }

    /**
     * 设置组件过滤条件
     */
    private static <T extends TableWidgetBean> void setWidget(AbstractTableWidget<T> widget, List<StringParamFieldBean> parameterFields, List<String> selectedValues) {
        try {
            List<FineFilter> widgetFilters = widget.getFilters();
            // The widget's existing filter list is reused and appended to when it is non-empty, so
            // the added filter narrows the saved filters rather than replacing them.
            List<FineFilter> filters = CollectionUtils.isNotEmpty(widgetFilters) ? widgetFilters : new ArrayList<>();
            // The filter is built from the first dimension before the dimensions are replaced on
            // the next lines. Swapping these steps would filter on a parameter field instead. A
            // widget with no dimensions throws here before anything is changed, and the error is
            // logged.
            filters.addAll(getExtendedFilters(widget.getDimensionList().get(0), selectedValues));
            widget.setFilters(filters);
            // Replacing the dimensions with the parameter fields makes the query return those
            // fields' values for rows that match the selection.
            widget.setDimensions(getExtendedDimensions(parameterFields));
            // The copied widget's selections and keywords are emptied, so only the added filter
            // restricts the rows.
            setOptions(widget);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    private static void setOptions(AbstractTableWidget widget) {
        if (widget instanceof FineStringControlWidget) {
            ((FineStringControlWidget) widget).setSelectedValues(new ArrayList<>());
            ((FineStringControlWidget) widget).setKeywords(new ArrayList<>());
        } else if (widget instanceof FineStringListControlWidget) {
            ((FineStringListControlWidget) widget).setSelectedValues(new ArrayList<>());
            ((FineStringListControlWidget) widget).setKeywords(new ArrayList<>());
        }
    }

    private static List<String> getSelectedValues(FineStringSelectedValue selectValue) {
        if (selectValue != null) {
            int selectType = selectValue.getSelectionType();
            // Selection types 0 and 1 read the values list and type 2 reads the assist list. Any
            // other type yields no values, which then skips the query.
            switch (selectType) {
                case 0:
                case 1:
                    return selectValue.getValues();
                case 2:
                    return selectValue.getAssist();
                default:
                    return new ArrayList<>();
            }

        }

        return new ArrayList<>();
    }

    private static List<FineFilter> getExtendedFilters(FineDimension dimension, List<String> selectedValues) {
        List<FineFilter> fineFilters = new ArrayList<>();
        String fieldId = dimension.getFieldId();
        StringBelongFilterBean bean = new StringBelongFilterBean();
        bean.setFieldId(fieldId);
        StringBelongFilterValueBean value = new StringBelongFilterValueBean();
        value.setValue(selectedValues);
        // Each call produces exactly one belong filter on the dimension's field, with value type 1
        // and the selected values as its list.
        value.setType(1);
        bean.setFilterValue(value);
        FineFilter filter = new FineFilter(bean);
        fineFilters.add(filter);

        return fineFilters;
    }

    private static List<FineDimension> getExtendedDimensions(List<StringParamFieldBean> parameterFields) {
        List<FineDimension> dimensions = new ArrayList<>();
        for (StringParamFieldBean bean : parameterFields) {
            String fieldId = bean.getFieldId();
            FineDimension dimension = FineDimensionImpl.createStringDimension();
            // Each dimension gets a fresh random id, and the order follows parameterFields, so
            // repeated calls never share dimension ids.
            dimension.setId(RandomUtils.getUUID());
            dimension.setFieldId(fieldId);
            dimension.setUsed(true);
            dimensions.add(dimension);
        }
        return dimensions;
    }
}
