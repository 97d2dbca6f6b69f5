package com.solberix.dashboard.impl.widget.parser.filter.visitor;

import com.solberix.api.model.Tree;
import com.solberix.base.api.WidgetExecutor;
import com.solberix.base.api.result.NumberWidgetResult;
import com.solberix.base.api.result.StringWidgetResult;
import com.solberix.base.api.result.TreeLabelWidgetResult;
import com.solberix.base.api.result.TreeWidgetResult;
import com.solberix.base.api.widget.AbstractWidget;
import com.solberix.base.api.widget.NumberControlWidget;
import com.solberix.base.api.widget.StringControlWidget;
import com.solberix.base.api.widget.StringLabelWidget;
import com.solberix.base.api.widget.StringListWidget;
import com.solberix.base.api.widget.TreeLabelControlWidget;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.api.widget.builder.WidgetBuilder;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.filter.DateBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateEqualFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.NumberBelongRangeFilter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.impl.executor.model.MapSelectedValuesTree;
import com.solberix.base.utils.WidgetFilterUtils;
import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.AbstractControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberSelectedValue;
import com.solberix.dashboard.api.bean.widget.control.number.NumberWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.SingleSliderWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.ListLabelWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringListControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringSelectedValue;
import com.solberix.dashboard.api.bean.widget.control.time.DateControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.DateIntervalControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.DatePaneControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.MonthControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.QuarterControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.time.YearControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.YearMonthIntervalWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeLabelWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeListBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeWidgetBean;
import com.solberix.dashboard.api.bean.widget.detail.DetailWidgetBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberValue;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.AbstractWidgetBeanVisitor;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;
import com.solberix.dashboard.api.widget.control.string.ListLabelWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeLabelWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeListWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeWidget;
import com.solberix.dashboard.api.widget.helper.WidgetTypeTranslator;
import com.solberix.dashboard.impl.result.DirectNumberDetailResult;
import com.solberix.dashboard.impl.result.StringControlDetailResult;
import com.solberix.dashboard.impl.result.StringLabelResult;
import com.solberix.dashboard.impl.result.TreeLabelResult;
import com.solberix.dashboard.impl.widget.creator.NumberControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.StringControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.StringLabelWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.StringListWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.TreeControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.TreeLabelControlWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.TreeListWidgetCreator;
import com.solberix.dashboard.impl.widget.creator.WidgetCreator;
import com.solberix.dashboard.impl.widget.parser.filter.DateFilterTranslator;
import com.solberix.dashboard.impl.widget.parser.filter.TreeControllerToDirectFilterTranslator;
import com.solberix.dashboard.impl.widget.parser.filter.utils.ControllerWidgetToDirectFilterUtils;
import com.solberix.dashboard.impl.widget.parser.utils.ControllerDimensionFilterToBaseFilterTranslator;
import com.solberix.dashboard.impl.widget.utils.DimensionTypeChecker;
import com.solberix.dashboard.impl.widget.utils.DimensionTypeCheckerImpl;
import com.solberix.dashboard.impl.widget.utils.DimensionTypeCheckers;
import com.solberix.dashboard.impl.widget.utils.EmptyFilterBeanJudgeVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.common.api.structure.value.parser.DateGroup;
import com.solberix.spider.common.api.structure.value.parser.DateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.NullDateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.StaticDateValue;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ListBuilder;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Visitor whose result type is Filter; each visit method handles one concrete control bean type
 * and may return null when no filter applies or when an error was logged.
 */
public class ControllerWidgetBeanToFilterVisitor extends AbstractWidgetBeanVisitor<Filter> {

    /*********************************************************************************************/
    /***********************************Controller控件************************************************/
    /*********************************************************************************************/


    private static boolean hasDimensionFilter(AbstractControlWidgetBean widgetBean) {
        // Returns false for a null or empty dimension map, otherwise true as soon as any dimension
        // bean's filter is judged non-empty by isEmptyFilterBean; this decides whether the
        // dimension-filter path runs for type-2 selections.
        Map<String, WidgetDimensionBean> dimensions = widgetBean.getDimensions();
        if (dimensions == null || dimensions.isEmpty()) {
            return false;
        }
        return dimensions.values().stream().anyMatch(dimensionBean -> !isEmptyFilterBean(dimensionBean.getFilter()));
    }

    /**
     * Works on a direct widget rather than a bean and looks only at tree filters, not base
     * filters; parseControllerDimensionFilter calls it after updateDirectWidget to choose between
     * executing the widget and merging base filters.
     */
    private static boolean hasDimensionFilter(Widget widget) {
        if (CollectionUtils.isEmpty(widget.getDimensions())) {
            return false;
        }
        return widget.getDimensions().stream().anyMatch(directDimension -> CollectionUtils.isNotEmpty(directDimension.getTreeFilters()));
    }

    /**
     * A null filter bean counts as empty; if the judging visitor throws, the error is logged at
     * info level and the bean counts as non-empty, so an unreadable filter sends callers down the
     * dimension-filter path instead of being ignored.
     */
    private static boolean isEmptyFilterBean(FilterBean filterBean) {
        try {
            return filterBean == null || filterBean.accept(new EmptyFilterBeanJudgeVisitor());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
            return false;
        }
    }

    /**
     * A null or empty value list and empty levels all count as unrestricted. It returns false at
     * the first non-empty level that is anything other than the single marker: [["_*_"], []] gives
     * true, [["_*_"], ["a"]] gives false, and ["_*_", "a"] at one level gives false because its
     * size is 2.
     */
    private static boolean checkIsAllNoLimit(TreeLabelWidgetBean listLabelWidgetBean) {

        List<List<String>> value = listLabelWidgetBean.getValue();
        if (CollectionUtils.isNotEmpty(value)) {
            // a level is unrestricted when it holds only the "_*_" marker
            for (List<String> list : value) {
                if (CollectionUtils.isNotEmpty(list)) {
                    if (list.size() != 1 || !list.contains("_*_")) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Null-safe: a null selected value yields false, and only a type equal to 2, compared through
     * CompareUtils.isEqual, yields true.
     */
    private static boolean isSelectInverse(StringSelectedValue value) {
        return value != null && CompareUtils.isEqual(value.getType(), 2);
    }

    /**
     * Report-type beans have no control selection to turn into a filter, so this and the next
     * three visits throw UnsupportedEngineException instead of returning null.
     */
    @Override
    public Filter visit(TableWidgetBean tableWidgetBean) {

        throw new UnsupportedEngineException();

    }

    @Override
    public Filter visit(VanChartWidgetBean chartWidgetBean) {
        throw new UnsupportedEngineException();
    }

    @Override
    public Filter visit(DetailWidgetBean detailWidgetBean) {
        throw new UnsupportedEngineException();
    }

    @Override
    public Filter visit(CrossTableBean crossTableBean) {
        throw new UnsupportedEngineException();
    }

    @Override
    public Filter visit(StringControlWidgetBean stringControlWidgetBean) {
        try {
            StringSelectedValue value = stringControlWidgetBean.getValue();
            List<Filter> filters = new ArrayList<>();
            List<String> fieldIDs = getControllerFiledIds(stringControlWidgetBean, DimensionTypeCheckers.getStringChecker());
            // A custom selection with type 2 returns at once with one StringBelongFilter per field
            // built from the assist values and type 1; dimension filters are not consulted on this
            // path.
            if (stringControlWidgetBean.isUseCustom() && isSelectInverse(stringControlWidgetBean.getValue())) {
                List<Filter> filterList = getMultiFilters(filterSource -> new StringBelongFilter(filterSource, value.getAssist(), 1), fieldIDs);
                return WidgetBuilder.filter().andFilter(filterList);
            }
            // The direct widget is created once but cloned per field, because
            // parseControllerDimensionFilter rewrites the clone's dimensions with that field's
            // filter source and the rewrite must not carry over to the next field.
            if (isSelectInverse(stringControlWidgetBean.getValue()) && hasDimensionFilter(stringControlWidgetBean)) {
                StringControlWidgetCreator widgetBuilder = new StringControlWidgetCreator(new FineStringControlWidget(stringControlWidgetBean));
                StringControlWidget directWidget = widgetBuilder.create();
                List<Filter> dimensionToBaseFilterList =
                        getMultiFilters(filterSource -> parseControllerDimensionFilter(filterSource, directWidget.clone(), widgetBuilder,
                                this::getValueListFromStringControllerWidget), fieldIDs);
                CollectionUtils.putAllIfNotNull(filters, dimensionToBaseFilterList);
            }
            // The selection filter for every field is always added after any dimension-derived
            // filters, and the two groups are ANDed together in that order.
            List<Filter> multiFilters = getMultiFilters(filterSource -> getStringBelongFilter(value, filterSource), fieldIDs);
            return WidgetBuilder.filter().andFilter(new ListBuilder().addAll(filters).addAll(multiFilters).build());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }

        return null;

    }

    /**
     * Keeps dimensions whose stored field id passes the checker, then maps each to a real field id
     * through the cell provider found for that field. An id whose lookup throws or yields null is
     * dropped silently, so a control with no resolvable fields produces an empty list; the order
     * follows the dimension map's iteration order.
     */
    private List<String> getControllerFiledIds(AbstractControlWidgetBean bean, DimensionTypeChecker checker) {
        return bean.getDimensions().values().stream().filter(dimensionBean -> checker.checkDimensionType(dimensionBean.getFieldId()))
                .map(WidgetDimensionBean::getFieldId).map(id -> {
                    try {
                        return WidgetCellCreator.getCellProviderByField(id).getConfigWidgetCell().getRealFieldId(id);
                    } catch (Exception e) {
                        return null;
                    }
                }).filter(Objects::nonNull).collect(Collectors.toList());
    }


    /**
     * Same rule as isSelectInverse, for number selections: null gives false and only type 2 gives
     * true.
     */
    private static boolean isNumberSelectInverse(NumberSelectedValue value) {
        return value != null && CompareUtils.isEqual(value.getType(), 2);
    }


    @Override
    public Filter visit(NumberControlWidgetBean numberControlWidgetBean) {
        try {
            NumberSelectedValue value = numberControlWidgetBean.getValue();
            List<Filter> filters = new ArrayList<>();
            List<String> fieldIDs = getControllerFiledIds(numberControlWidgetBean, DimensionTypeCheckers.getNumberChecker());
            // Mirrors the string control: a custom type-2 selection returns only
            // StringBelongFilters over the assist values with type 1, one per number field.
            if (numberControlWidgetBean.isUseCustom() && isNumberSelectInverse(numberControlWidgetBean.getValue())) {
                List<Filter> filterList = getMultiFilters(filterSource -> new StringBelongFilter(filterSource, value.getAssist(), 1), fieldIDs);
                return WidgetBuilder.filter().andFilter(filterList);
            }
            // For type 2 with dimension filters, the direct number widget is built once and cloned
            // per field, and its dimension filters are resolved into values through
            // getValueListFromNumberControllerWidget.
            if (isNumberSelectInverse(numberControlWidgetBean.getValue()) && hasDimensionFilter(numberControlWidgetBean)) {
                FineNumberControlWidget fineNumberControlWidget = new FineNumberControlWidget(numberControlWidgetBean);
                NumberControlWidgetCreator numberControlWidgetCreator = new NumberControlWidgetCreator(fineNumberControlWidget);
                NumberControlWidget directWidget = numberControlWidgetCreator.create();
                List<Filter> dimensionToBaseFilterList =
                        getMultiFilters(filterSource -> parseControllerDimensionFilter(filterSource, directWidget.clone(), numberControlWidgetCreator,
                                this::getValueListFromNumberControllerWidget), fieldIDs);
                CollectionUtils.putAllIfNotNull(filters, dimensionToBaseFilterList);
            }
            // Number selections are matched as string membership here: each field gets a
            // StringBelongFilter with the selection's own values and type, not a numeric range
            // filter.
            List<Filter> multiFilters =
                    getMultiFilters(filterSource -> new StringBelongFilter(filterSource, value.getValue(), value.getType()), fieldIDs);
            return WidgetBuilder.filter().andFilter(new ListBuilder().addAll(filters).addAll(multiFilters).build());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }

        return null;

    }

    /**
     * Builds one DefaultFieldFilterSource per field id, with the table id derived from the field
     * id, and keeps the supplier's result only if it is non-null, in field-id order. Example: ids
     * [a, b] where the supplier returns null for b give the list [filter(a)], which is how a null
     * from parseDateGroupEqualFilter simply drops that field.
     */
    private List<Filter> getMultiFilters(Function<FilterSource, Filter> filterSupplier, List<String> fieldId) {
        List<Filter> filters = new ArrayList<>();
        fieldId.forEach(id -> {
            FieldFilterSource fieldFilterSource = new DefaultFieldFilterSource(id, FieldIdUtils.getTableIdByFieldID(id));
            CollectionUtils.putIfNotNull(filters, filterSupplier.apply(fieldFilterSource));
        });
        return filters;
    }

    @NotNull
    private StringBelongFilter getStringBelongFilter(StringSelectedValue value, FilterSource filterSource) {
        return new StringBelongFilter(filterSource, value.getValue(), value.getType());
    }


    @Override
    public Filter visit(SingleSliderWidgetBean singleSliderWidgetBean) {
        // One NumberBelongRangeFilter per number field from the slider's min and max and
        // closed-bound flags. There is no try/catch here, so a failure propagates to the caller
        // instead of producing null as in the string and number control visits.
        NumberValue value = singleSliderWidgetBean.getValue();
        List<String> filterIds = getControllerFiledIds(singleSliderWidgetBean, DimensionTypeCheckers.getNumberChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getNumberBelongRangeFilter(filterSource, value), filterIds);
        return WidgetBuilder.filter().andFilter(multiFilters);

    }

    @NotNull
    private NumberBelongRangeFilter getNumberBelongRangeFilter(FilterSource filterSource, NumberValue value) {
        return new NumberBelongRangeFilter(filterSource, value.getMin(), value.getMax(), value.isClosemin(), value.isClosemax());
    }


    /**
     * Uses only the first dimension of the bean, as CollectionUtils.getFirstValue returns it, and
     * resolves its real field id through the cell provider of the bean's table rather than of the
     * field. A bean without dimensions throws UnsupportedOperationException, which
     * visit(ListLabelWidgetBean) catches and logs.
     */
    private DefaultFieldFilterSource getFilterSource(TableWidgetBean tableWidgetBean) {
        Map<String, WidgetDimensionBean> dimensions = tableWidgetBean.getDimensions();
        if (CollectionUtils.isNotEmptyMap(dimensions) && dimensions.size() > 0) {
            String fieldId = CollectionUtils.getFirstValue(dimensions).getFieldId();
            ConfigWidgetCell configWidgetCell = WidgetCellCreator.getCellProviderByTable(tableWidgetBean.getTableName()).getConfigWidgetCell();
            String realFieldId = configWidgetCell.getRealFieldId(fieldId);
            return new DefaultFieldFilterSource(realFieldId, FieldIdUtils.getTableIdByFieldID(realFieldId));
        }
        throw new UnsupportedOperationException("Controller widget : " + tableWidgetBean.getReportName() + " not has Dimension !");
    }

    @Override
    public Filter visit(YearControlBean yearControlBean) {
        // The value must be a DateValueWrapperBean; the cast has no guard, and with no try/catch a
        // ClassCastException or translation error propagates to the caller.
        SingleDateSlotValue slotValue =
                DateFilterTranslator.translateDateFilterBean((DateValueWrapperBean) yearControlBean.getValue());
        List<String> fieldIds = getControllerFiledIds(yearControlBean, DimensionTypeCheckers.getDateChecker());
        // Every date field receives the same slot value, so the fields are filtered by identical
        // bounds and then ANDed.
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateFilter(slotValue, filterSource), fieldIds);
        return WidgetBuilder.filter().andFilter(multiFilters);

    }

    @NotNull
    private Filter getDateFilter(SingleDateSlotValue slotValue, FilterSource filterSource) {
        return slotValue.isLegalValue() ? parseDateBelongFilter(slotValue, filterSource) : parseDateGroupEqualFilter(slotValue, filterSource);
    }

    @Override
    public Filter visit(MonthControlBean monthControlBean) {
        // Same translation as the year control: the month slot either yields a range or falls back
        // to a date-group equality filter per date field.
        SingleDateSlotValue slotValue =
                DateFilterTranslator.translateDateFilterBean((DateValueWrapperBean) monthControlBean.getValue());

        List<String> fieldIds = getControllerFiledIds(monthControlBean, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateFilter(slotValue, filterSource), fieldIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    @Override
    public Filter visit(QuarterControlWidgetBean quarterControlWidgetBean) {
        // Quarter selections follow the same path as year and month selections, sharing
        // getDateFilter for each date field.
        SingleDateSlotValue slotValue =
                DateFilterTranslator.translateDateFilterBean((DateValueWrapperBean) quarterControlWidgetBean.getValue());
        List<String> fieldIds = getControllerFiledIds(quarterControlWidgetBean, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateFilter(slotValue, filterSource), fieldIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }


    private Filter parseDateBelongFilter(SingleDateSlotValue directDateSlotValue, FilterSource filterSource) {
        // Both calendar bounds of the slot are converted to epoch milliseconds before being stored
        // as the range.
        return new DateBelongRangeFilter(filterSource, DateFilterTranslator.getTimeMillsFromCalender(directDateSlotValue.getLeft()), DateFilterTranslator.getTimeMillsFromCalender(directDateSlotValue.getRight()));
    }


    private Filter parseDateGroupEqualFilter(SingleDateSlotValue directDateSlotValue, FilterSource filterSource) {
        // Only a StaticDateValue produces a filter; null, NullDateSlotValue and any other slot
        // type return null. The finest group is read with its value, and the group is translated
        // twice, first into a Fine date group and then into the widget-side group type the
        // DateEqualFilter expects.
        if (directDateSlotValue != null && !(directDateSlotValue instanceof NullDateSlotValue)) {
            if (directDateSlotValue instanceof StaticDateValue) {
                StaticDateValue staticDateValue = (StaticDateValue) directDateSlotValue;
                DateGroup dateGroup = staticDateValue.getMinGroup();
                int value = staticDateValue.getGroupValue(dateGroup);
                return new DateEqualFilter(filterSource, value, WidgetTypeTranslator.translateDateGroup(DateFilterTranslator.getFineDateGroup(dateGroup)));
            }

        }
        return null;
    }

    /*********************************************************************************************/
    /*************************************Control控件具体实现*************************************************/
    /*********************************************************************************************/


    @Override
    public Filter visit(TreeWidgetBean treeWidgetBean) {
        // Options are rebuilt from the selected values and written back onto the visited bean
        // before the widget is built, so the creator sees options that match the selection; this
        // changes the bean passed in.
        treeWidgetBean.setOptions(ControllerWidgetToDirectFilterUtils.createSelectValueTreeOptions(treeWidgetBean.getValue()));
        Tree selectTree = new MapSelectedValuesTree(null, treeWidgetBean.getValue());
        FineTreeWidget fineTreeWidget = new FineTreeWidget(treeWidgetBean);
        TreeControlWidgetCreator directTreeControlWidgetBuilder = new TreeControlWidgetCreator(fineTreeWidget);

        // Dimensions come from the creator, then getCheckedDimensionList keeps only those whose
        // fine field id passes the string checker, so the translator never sees non-string
        // dimensions.
        List<Dimension> directDimensionList = directTreeControlWidgetBuilder.createDimensions();

        List<Dimension> checkedDimensionList = getCheckedDimensionList(directDimensionList, treeWidgetBean);

        // The translator receives the selected-value tree, the filtered dimensions and the
        // creator's table id, and produces the whole filter itself without getMultiFilters.
        return new TreeControllerToDirectFilterTranslator(selectTree, checkedDimensionList,
                directTreeControlWidgetBuilder.getTableId()).parseFilter();
    }

    @Override
    public Filter visit(DateControlBean dateControlBean) {

        DateSlotValue slotValue =
                DateFilterTranslator.translateDateFilterBean((DateValueWrapperBean) dateControlBean.getValue());
        // DateSlotValue is used without a null check here, so the translation must return a slot;
        // its left and right calendars become the millisecond bounds.
        Long left = DateFilterTranslator.getTimeMillsFromCalender(slotValue.getLeft()),
                right = DateFilterTranslator.getTimeMillsFromCalender(slotValue.getRight());
        List<String> filedIds = getControllerFiledIds(dateControlBean, DimensionTypeCheckers.getDateChecker());
        // Every date field gets the same range, built from bounds computed once outside the
        // lambda.
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateBelongRangeFilter(filterSource, left, right), filedIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    @Override
    public Filter visit(DateIntervalControlBean dateIntervalControlBean) {

        // Start and end are translated separately and may each be null, unlike the single-slot
        // date controls.
        DateSlotValue start = DateFilterTranslator.translateDateFilterBean(dateIntervalControlBean.getValue().getStart());
        DateSlotValue end = DateFilterTranslator.translateDateFilterBean(dateIntervalControlBean.getValue().getEnd());

        // The lower bound is the left edge of the start slot and the upper bound the right edge of
        // the end slot, so a start slot spanning one month and an end slot spanning a later month
        // give a range from the first month's start to the second month's end; a missing side
        // leaves that bound null.
        Long left = start == null ? null : DateFilterTranslator.getTimeMillsFromCalender(start.getLeft()),
                right = end == null ? null : DateFilterTranslator.getTimeMillsFromCalender(end.getRight());
        List<String> filedIds = getControllerFiledIds(dateIntervalControlBean, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateBelongRangeFilter(filterSource, left, right), filedIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    @Override
    public Filter visit(DatePaneControlBean datePaneControlBean) {
        // Handled like DateControlBean: one translated slot, its two edges in milliseconds, one
        // range filter per date field.
        DateSlotValue slotValue =
                DateFilterTranslator.translateDateFilterBean((DateValueWrapperBean) datePaneControlBean.getValue());
        Long left = DateFilterTranslator.getTimeMillsFromCalender(slotValue.getLeft()),
                right = DateFilterTranslator.getTimeMillsFromCalender(slotValue.getRight());
        List<String> filedIds = getControllerFiledIds(datePaneControlBean, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateBelongRangeFilter(filterSource, left, right), filedIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    @NotNull
    private Filter getDateBelongRangeFilter(FilterSource filterSource, Long left, Long right) {
        return new DateBelongRangeFilter(filterSource, left, right);
    }

    @Override
    public Filter visit(YearMonthIntervalWidgetBean yearMonthIntervalWidgetBean) {
        // Same as the date interval: the start slot supplies the lower edge and the end slot the
        // upper edge, and a null slot leaves that bound null.
        DateSlotValue start = DateFilterTranslator.translateDateFilterBean(yearMonthIntervalWidgetBean.getValue().getStart());
        DateSlotValue end = DateFilterTranslator.translateDateFilterBean(yearMonthIntervalWidgetBean.getValue().getEnd());
        Long left = start == null ? null : DateFilterTranslator.getTimeMillsFromCalender(start.getLeft()),
                right = end == null ? null : DateFilterTranslator.getTimeMillsFromCalender(end.getRight());
        List<String> filedIds = getControllerFiledIds(yearMonthIntervalWidgetBean, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateBelongRangeFilter(filterSource, left, right), filedIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    @Override
    public Filter visit(ListLabelWidgetBean listLabelWidgetBean) {
        try {
            // Unlike the other string visits, this works on a single filter source built from the
            // first dimension, so only one field is filtered.
            DefaultFieldFilterSource filterSource = getFilterSource(listLabelWidgetBean);
            // A non-string field yields null and no filter at all; getFilterSource is called again
            // here, so its lookup runs a second time.
            if (!checkListLabelDimensionType(getFilterSource(listLabelWidgetBean), listLabelWidgetBean)) {
                return null;
            }
            StringSelectedValue value = listLabelWidgetBean.getValue();
            StringBelongFilter selectFilter = getStringBelongFilter(value, filterSource);
            // The plain selection filter is returned unless the type is 2 and the bean's
            // dimensions carry filters.
            if (!isSelectInverse(listLabelWidgetBean.getValue()) || !hasDimensionFilter(listLabelWidgetBean)) {
                return selectFilter;
            }
            StringLabelWidgetCreator widgetBuilder = new StringLabelWidgetCreator(new ListLabelWidget(listLabelWidgetBean));
            StringLabelWidget directWidget = widgetBuilder.create();

            // The created widget is cloned before parseControllerDimensionFilter rewrites its
            // dimensions, and the label values come from executing a string-label query.
            Filter allFilter =
                    parseControllerDimensionFilter(filterSource, directWidget.clone(), widgetBuilder, this::getValueListFromStringLabelWidget);

            // The selection filter and the dimension-derived filter are ANDed with the selection
            // first.
            return WidgetBuilder.filter().andFilter(new ListBuilder().add(selectFilter).add(allFilter).build());

        } catch (Exception e) {
            // Errors, including the UnsupportedOperationException for a bean without dimensions,
            // are logged and lead to a null result.
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        return null;
    }

    private boolean checkListLabelDimensionType(FieldFilterSource filterSource, AbstractControlWidgetBean listLabelWidgetBean) {
        // The filter source holds a real field id; it is turned back into a fine field id through
        // the bean's table cell, the same id form getCheckedDimensionList checks, before the
        // string type test.
        String filterSourceFieldId = filterSource.getFieldId();
        String fieldId = WidgetCellCreator.getCellProviderByTable(listLabelWidgetBean.getTableName())
                .getConfigWidgetCell().getFineFieldId(filterSourceFieldId);
        DimensionTypeChecker checker = DimensionTypeCheckerImpl.string();
        return checker.checkDimensionType(fieldId);
    }

    @Override
    public Filter visit(TreeLabelWidgetBean listLabelWidgetBean) {
        // When every level is unrestricted, no filter is produced and the widget query below is
        // skipped.
        if (checkIsAllNoLimit(listLabelWidgetBean)) {
            return null;
        }
        // As with the tree control, options are rebuilt from the selection and stored on the
        // visited bean before the widget is built.
        listLabelWidgetBean.setOptions(ControllerWidgetToDirectFilterUtils.creteSelectValueTreeLabelOptions(listLabelWidgetBean.getValue()));
        FineTreeLabelWidget fineTreeLabelWidget = new FineTreeLabelWidget(listLabelWidgetBean);

        try {
            TreeLabelControlWidgetCreator widgetBuilder = new TreeLabelControlWidgetCreator(fineTreeLabelWidget);
            TreeLabelControlWidget directTreeLabelControlWidget = widgetBuilder.create();
            // Base and tree filters of every dimension are cleared first, so the tree-label
            // execution below runs without the dimensions' own filters.
            clearDimensionFilters(directTreeLabelControlWidget);
            // The query runs on the executor of the cell provider for the bean's table, with the
            // creator's entity generator.
            TreeLabelWidgetResult treeLabelResult = WidgetCellCreator.getCellProviderByTable(listLabelWidgetBean.getTableName())
                    .getWidgetExecutorCell().widgetExecutor().treeLabel(directTreeLabelControlWidget, widgetBuilder.getEntityGenerator()).getResult();

            // Levels that hold only "_*_" are expanded into that level's items, and the resulting
            // per-level values are parsed against the Fine widget's dimension list.
            return ControllerWidgetToDirectFilterUtils.parseTreeLabelFilter(
                    getTreeLabelSelectValues(new TreeLabelResult(treeLabelResult.getItemLists(),
                            treeLabelResult.getLabelLists())), fineTreeLabelWidget.getDimensionList());

        } catch (Exception exception) {
            // Unlike the other control visits, failures here are not logged and swallowed; they
            // are wrapped and rethrown as a RuntimeException.
            throw new RuntimeException("Transform TreeLabelWidget To Filter Error !", exception);
        }
    }

    private void clearDimensionFilters(TreeLabelControlWidget directTreeLabelControlWidget) {
        // Clears the lists in place, so the dimensions must return mutable lists; nothing is
        // rebuilt.
        directTreeLabelControlWidget.getDimensions().forEach(x -> {
            x.getBaseFilters().clear();
            x.getTreeFilters().clear();
        });
    }

    @Override
    public Filter visit(TreeListBean treeListBean) {
        // Same path as the tree control: options come from the selection, dimensions are narrowed
        // to string fields, and the translator builds the filter with the creator's table id.
        treeListBean.setOptions(ControllerWidgetToDirectFilterUtils.createSelectValueTreeOptions(treeListBean.getValue()));
        TreeListWidgetCreator directTreeListWidgetBuilder = new TreeListWidgetCreator(new FineTreeListWidget(treeListBean));
        Tree selectTree = new MapSelectedValuesTree(null, treeListBean.getValue());
        List<Dimension> checkedDimensionList = getCheckedDimensionList(directTreeListWidgetBuilder.createDimensions(),
                treeListBean);
        return new TreeControllerToDirectFilterTranslator(selectTree, checkedDimensionList,
                directTreeListWidgetBuilder.getTableId()).parseFilter();
    }

    private List<Dimension> getCheckedDimensionList(List<Dimension> directDimensionList, AbstractControlWidgetBean treeWidgetBean) {
        // Looks up the cell provider of the bean's table once per dimension and keeps the input
        // order; dimensions whose fine field id fails the string checker are removed.
        DimensionTypeChecker checker = DimensionTypeCheckers.getStringChecker();
        return directDimensionList.stream().filter(x ->
                checker.checkDimensionType(WidgetCellCreator.getCellProviderByTable(treeWidgetBean.getTableName())
                        .getConfigWidgetCell().getFineFieldId(x.getFieldId())))
                .collect(Collectors.toList());
    }


    @Override
    public Filter visit(StringListControlWidgetBean bean) {
        // Same flow as the string control except that there is no custom-assist branch: the type-2
        // dimension path, if taken, precedes the per-field selection filters, and errors give
        // null.
        try {
            StringSelectedValue value = bean.getValue();
            List<Filter> filters = new ArrayList<>();
            List<String> fieldIDs = getControllerFiledIds(bean, DimensionTypeCheckers.getStringChecker());
            if (isSelectInverse(bean.getValue()) && hasDimensionFilter(bean)) {
                StringListWidgetCreator widgetBuilder = new StringListWidgetCreator(new FineStringListControlWidget(bean));
                StringListWidget directWidget = widgetBuilder.create();
                List<Filter> dimensionToBaseFilterList =
                        getMultiFilters(filterSource -> parseControllerDimensionFilter(filterSource, directWidget.clone(), widgetBuilder,
                                this::getValueListFromStringListWidget), fieldIDs);
                CollectionUtils.putAllIfNotNull(filters, dimensionToBaseFilterList);
            }
            List<Filter> multiFilters = getMultiFilters(filterSource -> getStringBelongFilter(value, filterSource), fieldIDs);
            return WidgetBuilder.filter().andFilter(new ListBuilder().addAll(filters).addAll(multiFilters).build());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }

        return null;
    }



    @Override
    public Filter visit(NumberWidgetBean numberWidgetBean) {
        // One NumberBelongRangeFilter per number field from min, max and the closed flags, with no
        // try/catch, like the single slider.
        NumberValue value = numberWidgetBean.getValue();
        List<String> fieldIds = getControllerFiledIds(numberWidgetBean, DimensionTypeCheckers.getNumberChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getNumberBelongRangeFilter(filterSource, value), fieldIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    private List<String> getValueListFromNumberControllerWidget(NumberControlWidget directWidget, WidgetCreator creator) {
        // Runs a numberController query on the creator's table and turns the resulting tree and
        // times into a flat value list; any failure returns an empty list, so the
        // StringBelongFilter built from it gets no values.
        try {
            WidgetExecutor<NumberWidgetResult, Tree> executor = WidgetCellCreator.getCellProviderByTable(creator.getTableName()).getWidgetExecutorCell().widgetExecutor()
                    .numberController(directWidget, creator.getEntityGenerator());
            NumberWidgetResult result = executor.getResult();
            return
                    ControllerWidgetToDirectFilterUtils.getValueListFromBINumberDetailResult(new DirectNumberDetailResult(result.getTree(),
                            result.getTimes()));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private List<String> getValueListFromStringLabelWidget(StringLabelWidget directWidget, WidgetCreator widgetCreator) {
        // Executes a string-label query and reads the labels from its tree; a failure gives an
        // empty list instead of an exception.
        try {
            TreeWidgetResult result = WidgetCellCreator.getCellProviderByTable(widgetCreator.getTableName()).getWidgetExecutorCell().widgetExecutor()
                    .stringLabel(directWidget, widgetCreator.getEntityGenerator()).getResult();
            return new StringLabelResult(result.getTree()).getLabels();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private List<String> getValueListFromStringControllerWidget(StringControlWidget directWidget, WidgetCreator widgetCreator) {
        // Executes a stringController query and reads values from the resulting tree and times;
        // any error becomes an empty list.
        try {
            StringWidgetResult widgetResult =
                    WidgetCellCreator.getCellProviderByTable(widgetCreator.getTableName()).getWidgetExecutorCell().widgetExecutor()
                            .stringController(directWidget, widgetCreator.getEntityGenerator()).getResult();
            return ControllerWidgetToDirectFilterUtils.getValueListFromBIStringDetailResult(new StringControlDetailResult(widgetResult.getTree(),
                    widgetResult.getTimes()));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private List<String> getValueListFromStringListWidget(StringListWidget directWidget, WidgetCreator widgetCreator) {
        // Same as the string-controller variant but runs a stringList query; the result is read
        // with the same string detail conversion and an error gives an empty list.
        try {
            StringWidgetResult widgetResult =
                    WidgetCellCreator.getCellProviderByTable(widgetCreator.getTableName()).getWidgetExecutorCell().widgetExecutor()
                            .stringList(directWidget, widgetCreator.getEntityGenerator()).getResult();
            return ControllerWidgetToDirectFilterUtils.getValueListFromBIStringDetailResult(new StringControlDetailResult(widgetResult.getTree(),
                    widgetResult.getTimes()));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * The type parameter ties the widget passed in to the function that can execute it, so each
     * caller supplies the matching getValueList method.
     */
    private <W extends AbstractWidget> Filter parseControllerDimensionFilter(FilterSource filterSource, W directWidget,
                                                                             WidgetCreator builder,
                                                                             BiFunction<W, WidgetCreator, List<String>> function) {
        //使用控制维度的新的过滤器对Dimension的过滤器进行重新配置
        updateDirectWidget(filterSource, directWidget);
        // If any rewritten dimension still holds tree filters, the widget is executed to get
        // concrete values and those feed a StringBelongFilter with type 1; otherwise all base
        // filters of all dimensions are flattened and merged with AND.
        if (hasDimensionFilter(directWidget)) {
            return new StringBelongFilter(filterSource, function.apply(directWidget, builder), 1);
        } else {
            return WidgetFilterUtils.mergeAndDirectFilterList(directWidget.getDimensions().stream().map(Field::getBaseFilters)
                    .flatMap(Collection::stream).collect(Collectors.toList()));
        }
    }

    /**
     * 使用控制组件的过滤源重新生成Widget的维度
     */
    private void updateDirectWidget(FilterSource filterSource, AbstractWidget directWidget) {
        // Each dimension is translated with the control's filter source and the widget's targets;
        // null results are dropped, and the dimension list is replaced wholesale, which is why
        // callers pass a clone.
        List<Dimension> directDimensionList = new ArrayList<>();
        for (Dimension directDimension : directWidget.getDimensions()) {
            CollectionUtils.putIfNotNull(directDimensionList,
                    new ControllerDimensionFilterToBaseFilterTranslator(directDimension, filterSource, directWidget.getTargets()).translate());
        }
        directWidget.setDimensions(directDimensionList);
    }

    /**
     * For each level index i, a value list that is exactly ["_*_"] is replaced by items at i and
     * any other list is kept. Example: values [["_*_"], ["x"]] with items [["a", "b"], ["x", "y"]]
     * give [["a", "b"], ["x"]]. Items must have at least as many levels as values.
     */
    private List<List<String>> getTreeLabelSelectValues(TreeLabelResult treeLabelResult) {
        List<List<String>> selectValues = new ArrayList<>();
        List<List<String>> values = treeLabelResult.getValues();
        List<List<String>> items = treeLabelResult.getItems();
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).size() == 1 && "_*_".equals(values.get(i).get(0))) {
                selectValues.add(items.get(i));
            } else {
                selectValues.add(values.get(i));
            }
        }
        return selectValues;
    }


}
