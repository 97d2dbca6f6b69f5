/*
 * Static helpers that turn widget bean fields, filters, sorts and time controls into the direct
 * query model used by the field translators. Bean fields are found by id in the widget's field
 * list, and ids are mapped to real field ids through the ConfigWidgetCell. Fields are classed as
 * common, calculated or count by their calculation type code and a reserved id. Sort and filter
 * building is handed to FineToDirectSortVisitor, FilterBeanToFilterTranslator,
 * FineDimensionTranslator and DateFilterTranslator, and no state is kept between calls.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.sort.CommonSort;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.api.widget.sort.FieldSort;
import com.solberix.base.api.widget.targets.table.function.WidgetTableCalFunction;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValue;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.control.time.AbstractTimeControlWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFieldSort;
import com.solberix.dashboard.api.widget.filter.FineFilter;
import com.solberix.dashboard.api.widget.helper.TableWidgetUtils;
import com.solberix.dashboard.api.widget.helper.WidgetTypeTranslator;
import com.solberix.dashboard.impl.widget.dimension.FineDimensionImpl;
import com.solberix.dashboard.impl.widget.parser.field.dimension.translator.FineDimensionTranslator;
import com.solberix.dashboard.impl.widget.parser.filter.DateFilterTranslator;
import com.solberix.dashboard.impl.widget.parser.filter.utils.FilterBeanToFilterTranslator;
import com.solberix.dashboard.impl.widget.parser.sort.FineToDirectSortVisitor;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetFieldTranslatorHelper {
    /**
     * Keeps each FineFilter's bean in list order; a null or empty list gives a new empty list.
     */
    public static List<FilterBean> getFilterBeansFromFilters(List<FineFilter> filters) {
        List<FilterBean> beans = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(filters)) {
            for (FineFilter fineFilter : filters) {
                beans.add(fineFilter.getValue());
            }
        }
        return beans;
    }


    /**
     * 是否为公式
     */
    public static boolean isFormula(int calTargetType) {
        // True only for type code 0; every other code gives false.
        return 0 == calTargetType;

    }

    public static WidgetTableCalFunction getCalculateFunction(ConfigWidgetCell configCell, WidgetTargetCalculationType type) {
        return type.accept(new CalculationFunctionToWidgetTableCalFunctionVisitor(configCell));
    }

    /**
     * A field is calculated when it has a calculation value whose type is not -1; a null field or
     * a missing calculation gives false. For a non-null field this is the negation of
     * isCommonField.
     */
    public static boolean isCalculateField(WidgetBeanField widgetBeanField) {
        if (widgetBeanField != null) {
            WidgetBeanFieldValue calculate = widgetBeanField.getCalculate();
            return calculate != null && calculate.getType() != -1;
        }
        return false;
    }

    public static String getRealFieldId(FineDimensionAndTarget field, ConfigWidgetCell configWidgetCell) {
        return getRealFieldId(TableWidgetUtils.getFieldId(field), configWidgetCell);
    }

    public static String getRealFieldId(String fieldId, ConfigWidgetCell configWidgetCell) {
        // Null or empty ids come back unchanged, so only non-empty ids reach the config cell.
        if (StringUtils.isEmpty(fieldId)){
            return fieldId;
        }
        return configWidgetCell.getRealFieldId(fieldId);
    }

    /**
     * The lookup may give null for an unknown id; getFineFieldId gets both the raw id and that
     * field to pick the id to map.
     */
    public static String getRealFieldId(String id, List<WidgetBeanField> widgetBeanFields, ConfigWidgetCell configWidgetCell) {
        WidgetBeanField field = getWidgetBeanFieldById(id,widgetBeanFields);
        return getRealFieldId(TableWidgetUtils.getFineFieldId(id, field), configWidgetCell);
    }

    /**
     * Returns the first field whose id equals the given one, so with duplicate ids the earliest
     * wins; a null or empty list, or no match, gives null.
     */
    public static WidgetBeanField getWidgetBeanFieldById(String id, List<WidgetBeanField> widgetBeanFields) {
        if (CollectionUtils.isNotEmpty(widgetBeanFields)) {
            return widgetBeanFields.stream().
                    filter(value -> CompareUtils.isEqual(id, value.getId())).findFirst().orElse(null);
        }
        return null;
    }



    public static boolean isCount(String fieldId) {
        return "__count_field_id__".equals(fieldId);
    }

    /**
     * Reads the calculation directly, so unlike isCalculateField it needs a non-null field.
     */
    public static boolean isCommonField(WidgetBeanField field) {
        WidgetBeanFieldValue calculate = field.getCalculate();
        return calculate == null || calculate.getType() == -1;

    }
    /**
     * Only the field's own filter bean is translated, wrapped in a one-element list; a null field
     * or a field without a filter gives a new empty list, so the result is never null.
     */
    public static List<Filter> getBaseFilters(WidgetBeanField field, WidgetContext widgetContext){
        List<FilterBean> filterBeans = new ArrayList<>();
        if (field != null) {
            FilterBean filterBean = field.getFilter();
            if (filterBean != null) {
                filterBeans.add(filterBean);
                return new FilterBeanToFilterTranslator(widgetContext).translateBaseFilter(filterBeans);
            }
        }
        return new ArrayList<>();
    }

    /**
     * With no sort configured, a plain CommonSort is returned as the default.
     */
    public static DimensionAndTargetSort getDirectDimensionSort(FineDimensionAndTarget dimensionAndTarget, WidgetCellProvider widgetCellProvider) {
        FineToDirectSortVisitor sortVisitor = new FineToDirectSortVisitor(widgetCellProvider);
        FineDimensionSort sort = dimensionAndTarget.getSort();
        if (sort != null) {
            return sort.accept(sortVisitor);

        } else {
            return new CommonSort();

        }
    }

    /**
     * Looks up the sort's field, wraps it as a calculated target dimension and runs it through
     * FineDimensionTranslator. Each resulting dimension is marked used, which overrides the unused
     * flag set by getFineDimensionByField. The list is attached together with the target field id
     * and the sort type mapped by WidgetTypeTranslator.
     */
    public static FieldSort getDimensionCalFieldSort(DimensionFieldSort sort, WidgetContext widgetContext) {
        FieldSort directFieldSort = new FieldSort();
        String fieldId = sort.getFieldId();
        directFieldSort.setTargetFieldId(fieldId);
        WidgetBeanField widgetBeanField = getWidgetBeanFieldById(fieldId, widgetContext.getWidgetBeanFields());
        FineDimension fineDimension = getFineDimensionByField(widgetBeanField);
        FineDimensionTranslator translator = new FineDimensionTranslator(CollectionUtils.list(fineDimension), widgetContext);
        List<Dimension> directDimensions = translator.getDimensions();
        for (Dimension dimension : directDimensions) {
            dimension.setUsed(true);
        }
        directFieldSort.setDirectDimensions(directDimensions);
        directFieldSort.setSortType(WidgetTypeTranslator.translateSort(sort.getSortType()));
        return directFieldSort;
    }

    /**
     * The dimension takes the field's id and starts unused, leaving callers such as
     * getDimensionCalFieldSort to switch it on.
     */
    public static FineDimension getFineDimensionByField(WidgetBeanField field) {
        FineDimension dimension = FineDimensionImpl.createCalTargetDimension();
        dimension.setWidgetBeanField(field);
        dimension.setId(field.getId());
        dimension.setUsed(false);
        return dimension;

    }

    /**
     * True only for a DimensionFieldSort whose field id resolves to a calculated field; other sort
     * kinds and unknown ids give false.
     */
    public static boolean isDimensionCalFieldSort(FineDimensionSort sort, List<WidgetBeanField> widgetBeanFields) {
        if (sort instanceof DimensionFieldSort) {
            return isCalculateField(getWidgetBeanFieldById(((DimensionFieldSort) sort).getFieldId(), widgetBeanFields));
        }
        return false;
    }

    /**
     * Appends the suffix to the id, so "t1" gives "t1BASE".
     */
    public static String createBaseTargetId(String id) {
        return id + "BASE";

    }

    /**
     * Null input gives an empty map; entries whose widget is not a time control are skipped.
     */
    public static Map<String, SingleDateSlotValue> getDateSlotValueMap(Map<String, FineWidget> dateWidgetIdValueMap) {
        Map<String, SingleDateSlotValue> dateSlotValueMap = new HashMap<>();
        if (dateWidgetIdValueMap != null) {
            for (Map.Entry<String, FineWidget> entry : dateWidgetIdValueMap.entrySet()) {
                FineWidget value = entry.getValue();
                if (value instanceof AbstractTimeControlWidget) {
                    SingleTimeControllerToValueVisitor visitor = new SingleTimeControllerToValueVisitor();
                    try {
                        DateValueWrapperBean<?> dateFilterValueWrapperBean = value.accept(visitor);
                        SingleDateSlotValue dateSlotValue = DateFilterTranslator.translateDateFilterBean(dateFilterValueWrapperBean);
                        dateSlotValueMap.put(entry.getKey(), dateSlotValue);
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    }

                }
            }
        }
        return dateSlotValueMap;
    }


}
