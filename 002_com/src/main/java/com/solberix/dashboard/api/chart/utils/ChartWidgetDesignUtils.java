/*
 * Static helpers used when laying out chart widgets. They decide whether a dimension's sort points
 * at itself or its group, resolve fields and dimension ids through a geometry's aesthetic widgets,
 * and collect ordinal value domains across geometries. They also check which view list holds a
 * dimension id and classify where measures sit.
 */
package com.solberix.dashboard.api.chart.utils;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.widget.chart.ChartCalculateBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.link.DimensionGroupIdBean;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.geom.attr.AbstractAesWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.solberix.dashboard.api.widget.dimension.sort.FineSortType;
import com.solberix.dashboard.api.widget.dimension.sort.FineSortTypeVisitor;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ListSet;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartWidgetDesignUtils {
    private static final int DESC = 0;
    private static final int ASC = 1;

    /**
     * 判断排序是否是针对自身
     */
    public static boolean isSortSelf(List<TableWidget> widgetList, String dimensionId) {
        // Uses the first dimension with this id found across the widgets. The method answers true
        // when no such dimension exists, when it has no sort, or when the sort type is neither
        // ascending nor descending. Otherwise it is true only if the sort target is the
        // dimension's id, its field id, or a member of the same non-empty dimension group.
        // Reaching get(0) implies the list holds at least one widget, because a dimension was
        // found in it.
        FineDimension dimension = null;
        for (TableWidget widget : widgetList) {
            List<FineDimension> dimensionList = widget.getDimensionList();
            for (FineDimension fineDimension : dimensionList) {
                if (CompareUtils.isEqual(fineDimension.getId(), dimensionId)) {
                    dimension = fineDimension;
                    break;
                }
            }
            if (dimension != null) {
                break;
            }
        }
        if (dimension == null) {
            return true;
        }
        Map<String, DimensionGroupIdBean> dimensionGroups = widgetList.get(0).getValue().getDimensionGroups();
        FineDimensionSort sort = dimension.getSort();
        if (sort == null) {
            return true;
        }
        FineSortType fineSortType = sort.accept(new FineSortTypeVisitor());
        if (fineSortType != FineSortType.ASC && fineSortType != FineSortType.DESC) {
            return true;
        }
        String sortTarget = sort.accept(new FineSortTargetVisitor());
        return CompareUtils.isEqual(sortTarget, dimension.getId())
                || CompareUtils.isEqual(sortTarget, dimension.getFieldId())
                || (!"".equals(getDimensionGroupId(dimensionGroups, sortTarget))
                && CompareUtils.isEqual(getDimensionGroupId(dimensionGroups, sortTarget), getDimensionGroupId(dimensionGroups, dimension.getId())));

    }

    private static String getDimensionGroupId(Map<String, DimensionGroupIdBean> dimensionGroups, String dimensionId) {
        // Returns the key of the last group, in map iteration order, whose id list contains the
        // dimension id. It returns "" when the id belongs to no group, which the caller treats as
        // ungrouped.
        String groupId = "";
        for (Map.Entry<String, DimensionGroupIdBean> entry : dimensionGroups.entrySet()) {
            if (entry.getValue().getDimensionIds().contains(dimensionId)) {
                groupId = entry.getKey();
            }
        }
        return groupId;
    }

    /**
     * 根据数据类型和groupId返回相应的field对象
     */
    public static Field getFieldByAesTypeAndGroupId(GeomWidget geomWidget, VanDataModelProvider dataModel, String groupId, AesType aesType) {
        // Only the first aesthetic widget of the requested type is considered. A new blank Field
        // is returned when that widget has no id, when its field's group id differs from groupId,
        // or when no widget of the type exists.
        Field field = new Field();
        List<AbstractAesWidget> aesWidgetList = geomWidget.getAesWidgetList();
        for (AbstractAesWidget aesWidget : aesWidgetList) {
            if (aesWidget.getType() == aesType) {
                if (!aesWidget.hasId()) {
                    return field;
                }
                Field aesField = dataModel.getField(aesWidget.getId());
                return CompareUtils.isEqual(groupId, aesField.getGroupId()) ? aesField : field;
            }
        }
        return field;
    }

    /**
     * 根据轴的类型返回对应的维度id
     */
    public static String getDimensionIdByAesType(GeomWidget geomWidget, AesType aesType) {
        // Returns the id of the first aesthetic widget of the given type, or "" when none matches.
        List<AbstractAesWidget> aesWidgetList = geomWidget.getAesWidgetList();
        for (AbstractAesWidget aesWidget : aesWidgetList) {
            if (aesWidget.getType() == aesType) {
                return aesWidget.getId();
            }
        }
        return "";
    }

    /**
     * 获取维度、指标所在的轴
     */
    public static AesType getAesType(ChartCalculateBean bean) {
        // Rebuilds the chart widget from the bean, using the dimension id when set and the target
        // id otherwise. It returns the type of the first aesthetic widget in the named geometry
        // with that id. It returns null when nothing matches or when resolving throws, in which
        // case the exception is logged.
        VanChartWidget vanChartWidget = new VanChartWidget(bean.getWidgetBean());
        String geomId = bean.getGeomId();
        String id = bean.getDimensionId() != null ? bean.getDimensionId() : bean.getTargetId();
        try {
            Map<String, GeomWidget> attrWidgetMap = vanChartWidget.getAttrWidgetMap();
            GeomWidget geomWidget = attrWidgetMap.get(geomId);
            List<AbstractAesWidget> aesWidgetList = geomWidget.getAesWidgetList();
            for (AbstractAesWidget aesWidget : aesWidgetList) {
                if (CompareUtils.isEqual(id, aesWidget.getId())) {
                    return aesWidget.getType();
                }
            }
        } catch (Exception ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
        }
        return null;
    }

    public static String[] getTargetNameValue(Field field) {
        // Always returns a one-element array. The element is empty for a null field, a null name,
        // or an id that VanChartWidgetUtils.isGraphic accepts.
        if (field == null || field.getName() == null || VanChartWidgetUtils.isGraphic(field.getId())) {
            return new String[] {""};
        }
        return new String[]{field.getName()};
    }

    public static Object[] calculateDimensionDomain(Map<String, VanDataModelProvider> dataMap, String groupId) {
        // Merges the ordinal values of the group's field from every geometry's data model into one
        // set, so a value shared by several geometries appears once. The result array is created
        // as String[].
        ListSet set = new ListSet();
        for (String geomId : dataMap.keySet()) {
            VanDataModelProvider dataModel = dataMap.get(geomId);
            Field field = dataModel.getFieldByGroupId(groupId);
            set.addAll(Arrays.asList(ordinalById(dataModel, field)));
        }
        return ((Set<Object>) set).toArray(new String[]{});
    }

    public static Object[] ordinalById(VanDataModelProvider provider, Field target) {
        // Matches the target by id against the provider's own fields and returns an empty array
        // when none matches.
        for(Field field : provider.getFields()) {
            if(CompareUtils.isEqual(field.getId(), target.getId())) {
                return provider.ordinal(field.getId());
            }
        }
        return new Object[0];
    }

    public static Object[] getSetById(VanDataModelProvider provider, Field target) {
        // Same id lookup as ordinalById, returning the provider's distinct column values instead.
        for(Field field : provider.getFields()) {
            if(CompareUtils.isEqual(field.getId(), target.getId())) {
                return provider.getColSet(field.getId());
            }
        }
        return new Object[0];
    }


    /**
     * 计算公式值，当前始终返回null
     */
    public static Number calculateFormulaResult(TableWidgetBean widgetBean, String targetId, String formulaText) {
        return null;
    }

    /**
     * 是否是横维度(在二维表中从上到下数据排列的维度)
     *
     * @param chartBean 当前图形对应的组件信息
     * @param dId       维度id
     */
    public static boolean verticalDimensionId(TableWidgetBean chartBean, String dId) {
        WidgetView chartView = chartBean.getView();
        // Linear scan of the view's getViews list.
        for (String id : chartView.getViews()) {
            if (CompareUtils.isEqual(id, dId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是竖维度(在二维表中从左到右数据排列的维度)
     */
    private static boolean horizontalDimensionId(TableWidgetBean chartBean, String dId) {
        WidgetView chartView = chartBean.getView();
        // Linear scan of the view's getDimension list.
        for (String id : chartView.getDimension()) {
            if (CompareUtils.isEqual(id, dId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是facet视图使用的维度
     */
    public static boolean facetDimensionId(TableWidgetBean widgetBean, String dId) {
        return verticalDimensionId(widgetBean, dId) || horizontalDimensionId(widgetBean, dId);
    }

    /**
     * 获取指标到视图的多对多的关系
     */
    public static int getMeasuresToGeoms(TableWidgetBean bean) {
        // Counts targets in the dimension list (x) and in the views list (y). The result is 1 when
        // neither has any. It is 3 when y is at least x, for example x=1 and y=1 or x=0 and y=2.
        // It is 2 otherwise, for example x=2 and y=1.
        int xCount = getMeasureCount(bean.getView().getDimension(), bean.getDimensions());
        int yCount = getMeasureCount(bean.getView().getViews(), bean.getDimensions());
        if (Math.max(xCount, yCount) == 0) {
            return 1;
        }
        return yCount >= xCount ? 3 : 2;
    }

    private static int getMeasureCount(List<String> ids, Map<String, WidgetDimensionBean> dimensions) {
        // Ids are looked up in the dimension map before isTarget is applied; each id that passes
        // adds one.
        int count = 0;
        for (String id : ids) {
            if (DimensionBeanService.isTarget(dimensions.get(id), 5)) {
                count++;
            }
        }
        return count;
    }


}
