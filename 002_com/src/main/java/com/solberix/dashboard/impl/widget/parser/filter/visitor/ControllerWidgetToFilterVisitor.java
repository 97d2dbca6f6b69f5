/*
 * Turns the current selection of a dashboard controller widget into an engine Filter, one visit
 * method per widget type, while table, chart, cross-table and detail widgets throw
 * UnsupportedEngineException. Most control widgets first find the field ids their dimensions point
 * at, filtered by a type checker and mapped to real ids through a cell provider. They then build
 * one filter per field through getMultiFilters and AND the results. When a string or number
 * selection has type 2 and the widget's dimensions carry filters, a direct widget is built by a
 * creator, cloned per field, rewritten by updateDirectWidget and then either executed for a value
 * list or reduced to its merged base filters. Tree widgets hand their selections to
 * TreeControllerToDirectFilterTranslator, and tree label widgets run an executor query first to
 * expand "_*_" levels.
 */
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
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.number.NumberSelectedValue;
import com.solberix.dashboard.api.bean.widget.control.string.StringSelectedValue;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberValue;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.control.AbstractControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberFilterControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineSingleSliderWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;
import com.solberix.dashboard.api.widget.control.string.ListLabelWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDatePaneControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineMonthControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineQuarterControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearMonthIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeLabelWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeListWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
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
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields, so each visit depends only on the widget passed in and the cell providers it
 * looks up through WidgetCellCreator.
 */
public class ControllerWidgetToFilterVisitor implements FineWidgetVisitor<Filter> {
    /**
     * The four display widget visits below all throw, so callers must pass only controller widgets
     * to this visitor.
     */
    @Override
    public Filter visit(TableWidget widget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    @Override
    public Filter visit(VanChartWidget widget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    @Override
    public Filter visit(CrossTableWidget widget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    @Override
    public Filter visit(FineDetailWidget widget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    /**
     * There are three paths. With custom use and type 2, only assist-value filters of type 1 are
     * returned. With type 2 and dimension filters, dimension-derived filters are added. In every
     * other case only the selection filters remain. For fields f1 and f2 on the second path the
     * AND list is [dim(f1), dim(f2), sel(f1), sel(f2)]. Any exception is logged and null is
     * returned, so a failing control adds no filter instead of stopping the caller.
     */
    @Override
    public Filter visit(FineStringControlWidget widget) throws FineEngineException {
        try {
            StringSelectedValue selectedValue = widget.getSelectedValue();
            List<Filter> filters = new ArrayList<>();
            List<String> fieldIDs = getControllerFiledIds(widget, DimensionTypeCheckers.getStringChecker());
            // This early return skips the dimension-filter path entirely, so only the assist
            // values with type 1 constrain each field.
            if (widget.isUseCustom() && isSelectInverse(selectedValue)) {
                List<Filter> filterList = getMultiFilters(filterSource -> new StringBelongFilter(filterSource, selectedValue.getAssist(), 1), fieldIDs);
                return WidgetBuilder.filter()
                        .andFilter(filterList);
            }
            // Both conditions are needed: without dimension filters on the bean widget there is
            // nothing to translate, and the executor query below is skipped.
            if (isSelectInverse(selectedValue) && hasDimensionFilter(widget)) {
                StringControlWidgetCreator widgetBuilder = new StringControlWidgetCreator(widget);
                StringControlWidget directWidget = widgetBuilder.create();
                // Each field gets its own clone because updateDirectWidget replaces the dimension
                // list of the widget it is given. Sharing one instance would carry one field's
                // rewrite into the next.
                List<Filter> dimensionToBaseFilterList = getMultiFilters(filterSource -> parseControllerDimensionFilter(filterSource, directWidget.clone(), widgetBuilder, this::getValueListFromStringControllerWidget), fieldIDs);
                CollectionUtils.putAllIfNotNull(filters, dimensionToBaseFilterList);
            }
            List<Filter> multiFilters = getMultiFilters(filterSource -> getStringBelongFilter(selectedValue, filterSource), fieldIDs);
            // Dimension-derived filters come first in the AND list, followed by one selection
            // filter per field.
            return WidgetBuilder.filter().andFilter(new ListBuilder().addAll(filters).addAll(multiFilters).build());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return null;
        }
    }

    /**
     * Mirrors the string control visit, with number-type field checking, the number controller
     * creator and the number executor query for the dimension-filter path.
     */
    @Override
    public Filter visit(FineNumberControlWidget widget) throws FineEngineException {
        try {
            NumberSelectedValue selectedValue = widget.getSelectedValue();
            List<Filter> filters = new ArrayList<>();
            List<String> fieldIDs = getControllerFiledIds(widget, DimensionTypeCheckers.getNumberChecker());
            // Custom use with type 2 returns assist-value filters of type 1 at once, ignoring
            // dimension filters.
            if (widget.isUseCustom() && isNumberSelectInverse(selectedValue)) {
                List<Filter> filterList = getMultiFilters(filterSource -> new StringBelongFilter(filterSource, selectedValue.getAssist(), 1), fieldIDs);
                return WidgetBuilder.filter()
                        .andFilter(filterList);
            }
            if (isNumberSelectInverse(selectedValue) && hasDimensionFilter(widget)) {
                NumberControlWidgetCreator numberControlWidgetCreator = new NumberControlWidgetCreator(widget);
                NumberControlWidget directWidget = numberControlWidgetCreator.create();
                // The widget is cloned per field for the same reason as in the string visit: the
                // rewrite replaces the clone's dimension list.
                List<Filter> dimensionToBaseFilterList = getMultiFilters(filterSource -> parseControllerDimensionFilter(filterSource, directWidget.clone(), numberControlWidgetCreator, this::getValueListFromNumberControllerWidget), fieldIDs);
                CollectionUtils.putAllIfNotNull(filters, dimensionToBaseFilterList);
            }
            // Number selections still become StringBelongFilter instances, carrying the selected
            // values and the selection's own type unchanged.
            List<Filter> multiFilters = getMultiFilters(filterSource ->
                    new StringBelongFilter(filterSource, selectedValue.getValue(), selectedValue.getType())
                    , fieldIDs);
            return WidgetBuilder.filter()
                    .andFilter(new ListBuilder()
                            .addAll(filters)
                            .addAll(multiFilters)
                            .build());
        } catch (Exception e) {
            // Failures are logged and yield null rather than propagating the FineEngineException.
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return null;
        }
    }

    /**
     * Builds a NumberBelongRangeFilter per number field from the selected min, max and closed
     * flags. There is no try block, so exceptions reach the caller.
     */
    @Override
    public Filter visit(FineSingleSliderWidget widget) throws FineEngineException {
        NumberValue value = widget.getSelectedValue();
        List<String> filterIds = getControllerFiledIds(widget, DimensionTypeCheckers.getNumberChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getNumberBelongRangeFilter(filterSource, value), filterIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    /**
     * The bean is translated once into a single date slot. getDateFilter then picks either a range
     * filter or a group-equality filter for each date field.
     */
    @Override
    public Filter visit(FineYearControlWidget widget) throws FineEngineException {
        SingleDateSlotValue slotValue = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue());
        List<String> fieldIds = getControllerFiledIds(widget, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateFilter(slotValue, filterSource), fieldIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    /**
     * Same flow as the year control: one translated slot, with a range or group filter chosen per
     * field by getDateFilter.
     */
    @Override
    public Filter visit(FineMonthControlWidget widget) throws FineEngineException {
        SingleDateSlotValue slotValue = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue());
        List<String> fieldIds = getControllerFiledIds(widget, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateFilter(slotValue, filterSource), fieldIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    /**
     * Same flow as the year and month controls, applied to the quarter selection.
     */
    @Override
    public Filter visit(FineQuarterControlWidget widget) throws FineEngineException {
        SingleDateSlotValue slotValue = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue());
        List<String> fieldIds = getControllerFiledIds(widget, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateFilter(slotValue, filterSource), fieldIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    /**
     * Converts the slot's left and right edges to milliseconds once and reuses both bounds for
     * every date field.
     */
    @Override
    public Filter visit(FineDateControlWidget widget) throws FineEngineException {
        DateSlotValue slotValue = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue());
        Long left = DateFilterTranslator.getTimeMillsFromCalender(slotValue.getLeft());
        Long right = DateFilterTranslator.getTimeMillsFromCalender(slotValue.getRight());
        List<String> filedIds = getControllerFiledIds(widget, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateBelongRangeFilter(filterSource, left, right), filedIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    /**
     * Identical to the date control visit: one millisecond range from the slot, applied to every
     * date field.
     */
    @Override
    public Filter visit(FineDatePaneControlWidget widget) throws FineEngineException {
        DateSlotValue slotValue = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue());
        Long left = DateFilterTranslator.getTimeMillsFromCalender(slotValue.getLeft());
        Long right = DateFilterTranslator.getTimeMillsFromCalender(slotValue.getRight());
        List<String> filedIds = getControllerFiledIds(widget, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateBelongRangeFilter(filterSource, left, right), filedIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    /**
     * The range runs from the start slot's left edge to the end slot's right edge. Start [a, b]
     * and end [c, d] give the range [a, d]. A missing start or end leaves that bound null.
     */
    @Override
    public Filter visit(FineYearMonthIntervalControlWidget widget) throws FineEngineException {
        DateSlotValue start = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue().getStart());
        DateSlotValue end = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue().getEnd());
        // The null checks let either side of the interval stay open. The null bound is then passed
        // straight into DateBelongRangeFilter.
        Long left = start == null ? null : DateFilterTranslator.getTimeMillsFromCalender(start.getLeft());
        Long right = end == null ? null : DateFilterTranslator.getTimeMillsFromCalender(end.getRight());
        List<String> filedIds = getControllerFiledIds(widget, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateBelongRangeFilter(filterSource, left, right), filedIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    /**
     * Same open-ended interval logic as the year-month interval: the left bound comes from the
     * start slot and the right bound from the end slot.
     */
    @Override
    public Filter visit(FineDateIntervalControlWidget widget) throws FineEngineException {
        DateSlotValue start = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue().getStart());
        DateSlotValue end = DateFilterTranslator.translateDateFilterBean(widget.getSelectedValue().getEnd());
        Long left = start == null ? null : DateFilterTranslator.getTimeMillsFromCalender(start.getLeft());
        Long right = end == null ? null : DateFilterTranslator.getTimeMillsFromCalender(end.getRight());
        List<String> filedIds = getControllerFiledIds(widget, DimensionTypeCheckers.getDateChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getDateBelongRangeFilter(filterSource, left, right), filedIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    /**
     * Works on a single filter source taken from the first dimension rather than on every
     * dimension. Null is returned when that field fails the string check or when anything throws.
     */
    @Override
    public Filter visit(ListLabelWidget widget) throws FineEngineException {
        try {
            // getFilterSource throws when the widget has no dimensions; the catch below turns that
            // into a logged null.
            DefaultFieldFilterSource filterSource = getFilterSource(widget);
            if (!checkListLabelDimensionType(filterSource, widget)) {
                return null;
            }
            StringSelectedValue selectedValue = widget.getSelectedValue();
            StringBelongFilter selectFilter = getStringBelongFilter(selectedValue, filterSource);
            // The plain selection filter is enough unless the selection has type 2 and the widget
            // also has dimension filters.
            if (!isSelectInverse(selectedValue) || !hasDimensionFilter(widget)) {
                return selectFilter;
            }
            StringLabelWidgetCreator widgetBuilder = new StringLabelWidgetCreator(widget);
            StringLabelWidget directWidget = widgetBuilder.create();
            // The clone keeps the rewrite in parseControllerDimensionFilter off the creator's own
            // widget. The result is ANDed with the selection filter.
            Filter allFilter = parseControllerDimensionFilter(filterSource, directWidget.clone(),
                    widgetBuilder, this::getValueListFromStringLabelWidget);
            return WidgetBuilder.filter().andFilter(new ListBuilder()
                    .add(selectFilter)
                    .add(allFilter)
                    .build());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return null;
        }
    }

    /**
     * Wraps the selected values in a MapSelectedValuesTree with a null first argument. Only the
     * direct dimensions whose fields pass the string check are passed to the translator, with the
     * creator's table id.
     */
    @Override
    public Filter visit(FineTreeWidget widget) throws FineEngineException {
        Tree selectTree = new MapSelectedValuesTree(null, widget.getSelectedValues());
        TreeControlWidgetCreator directTreeControlWidgetBuilder = new TreeControlWidgetCreator(widget);
        List<Dimension> directDimensionList = directTreeControlWidgetBuilder.createDimensions();
        List<Dimension> checkedDimensionList = getCheckedDimensionList(directDimensionList, widget.getTableName());
        return new TreeControllerToDirectFilterTranslator(selectTree, checkedDimensionList, directTreeControlWidgetBuilder.getTableId()).parseFilter();
    }

    /**
     * Returns null when no level restricts anything. Otherwise it queries the tree label items and
     * substitutes them into "_*_" levels before building the filter from the widget's dimensions.
     */
    @Override
    public Filter visit(FineTreeLabelWidget widget) throws FineEngineException {
        if (checkIsAllNoLimit(widget.getSelectedValues())) {
            return null;
        }
        try {
            TreeLabelControlWidgetCreator widgetBuilder = new TreeLabelControlWidgetCreator(widget);
            TreeLabelControlWidget directTreeLabelControlWidget = widgetBuilder.create();
            // Both the base and tree filters are cleared before the query, so the executor runs
            // without the dimensions' own filters.
            clearDimensionFilters(directTreeLabelControlWidget);
            TreeLabelWidgetResult treeLabelResult = WidgetCellCreator.getCellProviderByTable(widget.getTableName())
                    .getWidgetExecutorCell()
                    .widgetExecutor()
                    .treeLabel(directTreeLabelControlWidget, widgetBuilder.getEntityGenerator())
                    .getResult();
            // Item lists and label lists from the executor result are rewrapped as a
            // TreeLabelResult for getTreeLabelSelectValues.
            TreeLabelResult labelResult = new TreeLabelResult(treeLabelResult.getItemLists(), treeLabelResult.getLabelLists());
            return ControllerWidgetToDirectFilterUtils.parseTreeLabelFilter(getTreeLabelSelectValues(labelResult), widget.getDimensionList());
        } catch (Exception exception) {
            // Unlike the string and number controls, a failure here is rethrown as an unchecked
            // exception instead of returning null.
            throw new RuntimeException("Transform TreeLabelWidget To Filter Error !", exception);
        }
    }

    /**
     * Same flow as the tree widget visit, using the tree list creator to build the dimensions and
     * supply the table id.
     */
    @Override
    public Filter visit(FineTreeListWidget widget) throws FineEngineException {
        TreeListWidgetCreator directTreeListWidgetBuilder = new TreeListWidgetCreator(widget);
        Tree selectTree = new MapSelectedValuesTree(null, widget.getSelectedValues());
        List<Dimension> checkedDimensionList = getCheckedDimensionList(directTreeListWidgetBuilder.createDimensions(), widget.getTableName());
        return new TreeControllerToDirectFilterTranslator(selectTree, checkedDimensionList, directTreeListWidgetBuilder.getTableId()).parseFilter();
    }

    /**
     * Matches the string control visit step for step. It uses StringListWidgetCreator and the
     * stringList executor query for the dimension-filter path.
     */
    @Override
    public Filter visit(FineStringListControlWidget widget) throws FineEngineException {
        try {
            StringSelectedValue selectedValue = widget.getSelectedValue();
            List<Filter> filters = new ArrayList<>();
            List<String> fieldIDs = getControllerFiledIds(widget, DimensionTypeCheckers.getStringChecker());
            // Custom use with type 2 returns assist-value filters of type 1 at once.
            if (widget.isUseCustom() && isSelectInverse(selectedValue)) {
                List<Filter> filterList = getMultiFilters(filterSource -> new StringBelongFilter(filterSource, selectedValue.getAssist(), 1), fieldIDs);
                return WidgetBuilder.filter()
                        .andFilter(filterList);
            }
            if (isSelectInverse(selectedValue) && hasDimensionFilter(widget)) {
                StringListWidgetCreator widgetBuilder = new StringListWidgetCreator(widget);
                StringListWidget directWidget = widgetBuilder.create();
                // Each field works on its own clone, because parseControllerDimensionFilter
                // replaces the dimension list of the widget it receives.
                List<Filter> dimensionToBaseFilterList = getMultiFilters(filterSource -> parseControllerDimensionFilter(filterSource, directWidget.clone(), widgetBuilder, this::getValueListFromStringListWidget), fieldIDs);
                CollectionUtils.putAllIfNotNull(filters, dimensionToBaseFilterList);
            }
            List<Filter> multiFilters = getMultiFilters(filterSource -> getStringBelongFilter(selectedValue, filterSource), fieldIDs);
            return WidgetBuilder.filter().andFilter(new ListBuilder().addAll(filters).addAll(multiFilters).build());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return null;
        }
    }

    /**
     * Same as the single slider: one range filter per number field from min, max and the closed
     * flags.
     */
    @Override
    public Filter visit(FineNumberFilterControlWidget widget) {
        NumberValue value = widget.getSelectedValue();
        List<String> fieldIds = getControllerFiledIds(widget, DimensionTypeCheckers.getNumberChecker());
        List<Filter> multiFilters = getMultiFilters(filterSource -> getNumberBelongRangeFilter(filterSource, value), fieldIds);
        return WidgetBuilder.filter().andFilter(multiFilters);
    }

    /**
     * Bean-level check: true when any dimension's filter bean is judged non-empty. A null or empty
     * dimension list gives false.
     */
    private static boolean hasDimensionFilter(FineWidget fineWidget) {
        List<FineDimension> dimensionList = fineWidget.getDimensionList();
        if (dimensionList == null || dimensionList.isEmpty()) {
            return false;
        } else {
            return dimensionList.stream()
                    .anyMatch(fineDimension -> !isEmptyFilterBean(fineDimension.getValue().getFilter()));
        }
    }

    /**
     * Direct-widget check: true when any dimension has non-empty tree filters.
     * parseControllerDimensionFilter calls it after the dimensions have been rewritten.
     */
    private static boolean hasDimensionFilter(Widget widget) {
        if (CollectionUtils.isEmpty(widget.getDimensions())) {
            return false;
        } else {
            return widget.getDimensions()
                    .stream()
                    .anyMatch(directDimension -> CollectionUtils.isNotEmpty(directDimension.getTreeFilters()));
        }
    }

    /**
     * A null bean counts as empty. If the judging visitor throws, the bean counts as non-empty, so
     * the dimension-filter path is still taken.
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
     * Empty inner lists are skipped, and a non-empty one must be exactly ["_*_"]. So [["_*_"], []]
     * gives true, while [["_*_"], ["A"]] and [["_*_", "A"]] give false. A null or empty outer list
     * gives true.
     */
    private static boolean checkIsAllNoLimit(List<List<String>> selectedValue) {
        if (CollectionUtils.isNotEmpty(selectedValue)) {
            for (List<String> list : selectedValue) {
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
     * A null selection is never type 2, so the dimension-filter and custom branches are skipped
     * for it.
     */
    private static boolean isSelectInverse(StringSelectedValue value) {
        return value != null && CompareUtils.isEqual(value.getType(), 2);
    }

    /**
     * The type check runs on the dimension's own field id, before mapping. Each surviving id is
     * then mapped to a real field id through the provider found for that field. A lookup that
     * throws yields null and is dropped, so that field gets no filter. Dimension order is kept.
     */
    private List<String> getControllerFiledIds(AbstractControlWidget<?> widget, DimensionTypeChecker checker) {
        return widget.getDimensionList()
                .stream()
                .filter(fineDimension -> checker.checkDimensionType(fineDimension.getFieldId()))
                .map(FineDimensionAndTarget::getFieldId)
                .map(id -> {
                    try {
                        return WidgetCellCreator
                                .getCellProviderByField(id)
                                .getConfigWidgetCell()
                                .getRealFieldId(id);
                    } catch (Exception e) {
                        return null;
                    }
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * Same type 2 test as isSelectInverse, applied to number selections.
     */
    private static boolean isNumberSelectInverse(NumberSelectedValue value) {
        return value != null && CompareUtils.isEqual(value.getType(), 2);
    }

    /**
     * Calls the supplier once per field id, in list order. Each call gets a
     * DefaultFieldFilterSource whose table id is derived from the field id. Results go through
     * putIfNotNull.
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

    @NotNull
    private NumberBelongRangeFilter getNumberBelongRangeFilter(FilterSource filterSource, NumberValue value) {
        return new NumberBelongRangeFilter(filterSource, value.getMin(), value.getMax(), value.isClosemin(), value.isClosemax());
    }

    /**
     * Only the first dimension is used. Its id is mapped to a real field id through the provider
     * found by table name, whereas getControllerFiledIds looks providers up by field.
     */
    private DefaultFieldFilterSource getFilterSource(AbstractTableWidget<?> tableWidget) {
        List<FineDimension> dimensionList = tableWidget.getDimensionList();
        if (CollectionUtils.isEmpty(dimensionList)) {
            throw new UnsupportedOperationException("Controller widget : " + tableWidget.getWidgetName() + " not has Dimension !");
        }
        String fieldId = CollectionUtils.getFirstElement(dimensionList)
                .getFieldId();
        ConfigWidgetCell configWidgetCell = WidgetCellCreator
                .getCellProviderByTable(tableWidget.getTableName())
                .getConfigWidgetCell();
        String realFieldId = configWidgetCell.getRealFieldId(fieldId);
        return new DefaultFieldFilterSource(realFieldId, FieldIdUtils.getTableIdByFieldID(realFieldId));
    }

    @NotNull
    private Filter getDateFilter(SingleDateSlotValue slotValue, FilterSource filterSource) {
        return slotValue.isLegalValue() ? parseDateBelongFilter(slotValue, filterSource) : parseDateGroupEqualFilter(slotValue, filterSource);
    }

    /**
     * Converts both slot edges to milliseconds with the same helper the date range visits use.
     */
    private Filter parseDateBelongFilter(SingleDateSlotValue directDateSlotValue, FilterSource filterSource) {
        return new DateBelongRangeFilter(filterSource,
                DateFilterTranslator.getTimeMillsFromCalender(directDateSlotValue.getLeft()),
                DateFilterTranslator.getTimeMillsFromCalender(directDateSlotValue.getRight()));
    }

    /**
     * Gives null for anything that is not a StaticDateValue. A static value with minimum group G
     * and getGroupValue(G) equal to 3 gives a DateEqualFilter on 3 with G translated to the
     * engine's date group.
     */
    private Filter parseDateGroupEqualFilter(SingleDateSlotValue directDateSlotValue, FilterSource filterSource) {
        if (directDateSlotValue == null || directDateSlotValue instanceof NullDateSlotValue || !(directDateSlotValue instanceof StaticDateValue)) {
            return null;
        } else {
            StaticDateValue staticDateValue = (StaticDateValue) directDateSlotValue;
            DateGroup dateGroup = staticDateValue.getMinGroup();
            int value = staticDateValue.getGroupValue(dateGroup);
            return new DateEqualFilter(filterSource,
                    value,
                    WidgetTypeTranslator.translateDateGroup(
                            DateFilterTranslator.getFineDateGroup(dateGroup)
                    ));
        }
    }

    @NotNull
    private Filter getDateBelongRangeFilter(FilterSource filterSource, Long left, Long right) {
        return new DateBelongRangeFilter(filterSource, left, right);
    }

    /**
     * Maps the real field id back to a dashboard field id through the table's provider. It then
     * checks that id with DimensionTypeCheckerImpl.string() rather than the shared checker used
     * elsewhere.
     */
    private boolean checkListLabelDimensionType(FieldFilterSource filterSource, ListLabelWidget widget) {
        String filterSourceFieldId = filterSource.getFieldId();
        String fieldId = WidgetCellCreator
                .getCellProviderByTable(widget.getTableName())
                .getConfigWidgetCell()
                .getFineFieldId(filterSourceFieldId);
        DimensionTypeChecker checker = DimensionTypeCheckerImpl.string();
        return checker.checkDimensionType(fieldId);
    }

    /**
     * Clears each dimension's base and tree filter lists in place on the direct widget returned by
     * the creator.
     */
    private void clearDimensionFilters(TreeLabelControlWidget directTreeLabelControlWidget) {
        directTreeLabelControlWidget.getDimensions().forEach(x -> {
            x.getBaseFilters().clear();
            x.getTreeFilters().clear();
        });
    }

    /**
     * Each direct field id is mapped back to a dashboard field id before the string check, with
     * one provider lookup per dimension. Order is kept.
     */
    private List<Dimension> getCheckedDimensionList(List<Dimension> directDimensionList, String tableName) {
        DimensionTypeChecker checker = DimensionTypeCheckers.getStringChecker();
        return directDimensionList.stream()
                .filter(x -> checker.checkDimensionType(
                        WidgetCellCreator.getCellProviderByTable(tableName)
                                .getConfigWidgetCell()
                                .getFineFieldId(x.getFieldId())
                )).collect(Collectors.toList());
    }

    /**
     * Runs the number controller query on the rewritten widget. Any failure yields an empty list,
     * so the caller's type 1 filter gets no values instead of an exception.
     */
    private List<String> getValueListFromNumberControllerWidget(NumberControlWidget directWidget, WidgetCreator creator) {
        try {
            WidgetExecutor<NumberWidgetResult, Tree> executor = WidgetCellCreator.getCellProviderByTable(creator.getTableName())
                    .getWidgetExecutorCell()
                    .widgetExecutor()
                    .numberController(directWidget, creator.getEntityGenerator());
            NumberWidgetResult result = executor.getResult();
            return ControllerWidgetToDirectFilterUtils.getValueListFromBINumberDetailResult(new DirectNumberDetailResult(result.getTree(), result.getTimes()));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Runs the string label query and reads the labels from its tree. Any failure gives an empty
     * list.
     */
    private List<String> getValueListFromStringLabelWidget(StringLabelWidget directWidget, WidgetCreator widgetCreator) {
        try {
            TreeWidgetResult result = WidgetCellCreator.getCellProviderByTable(widgetCreator.getTableName())
                    .getWidgetExecutorCell()
                    .widgetExecutor()
                    .stringLabel(directWidget, widgetCreator.getEntityGenerator())
                    .getResult();
            return new StringLabelResult(result.getTree()).getLabels();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Runs the string controller query and extracts values from the tree and times of the result.
     * Any failure gives an empty list.
     */
    private List<String> getValueListFromStringControllerWidget(StringControlWidget directWidget, WidgetCreator widgetCreator) {
        try {
            StringWidgetResult widgetResult = WidgetCellCreator.getCellProviderByTable(widgetCreator.getTableName())
                    .getWidgetExecutorCell()
                    .widgetExecutor()
                    .stringController(directWidget, widgetCreator.getEntityGenerator())
                    .getResult();
            return ControllerWidgetToDirectFilterUtils.getValueListFromBIStringDetailResult(
                    new StringControlDetailResult(widgetResult.getTree(), widgetResult.getTimes()));
        } catch (Exception e) {
            return new ArrayList<>();

        }
    }

    /**
     * Same as the string controller extraction but through the stringList query. Errors likewise
     * give an empty list.
     */
    private List<String> getValueListFromStringListWidget(StringListWidget directWidget, WidgetCreator widgetCreator) {
        try {
            StringWidgetResult widgetResult = WidgetCellCreator.getCellProviderByTable(widgetCreator.getTableName())
                    .getWidgetExecutorCell()
                    .widgetExecutor()
                    .stringList(directWidget, widgetCreator.getEntityGenerator())
                    .getResult();
            return ControllerWidgetToDirectFilterUtils.getValueListFromBIStringDetailResult(
                    new StringControlDetailResult(widgetResult.getTree(), widgetResult.getTimes()));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * updateDirectWidget must run first, because the check below looks at the rewritten
     * dimensions. If tree filters remain, the widget is executed and its values become a type 1
     * StringBelongFilter. Otherwise all base filters of all dimensions are merged into one filter.
     */
    private <W extends AbstractWidget> Filter parseControllerDimensionFilter(FilterSource filterSource, W widget,
                                                                             WidgetCreator builder, BiFunction<W, WidgetCreator, List<String>> function) {
        updateDirectWidget(filterSource, widget);
        if (hasDimensionFilter(widget)) {
            return new StringBelongFilter(filterSource, function.apply(widget, builder), 1);
        } else {
            return WidgetFilterUtils.mergeAndDirectFilterList(widget.getDimensions()
                    .stream()
                    .map(Field::getBaseFilters)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList()));
        }
    }

    /**
     * Translates each dimension against the given filter source and the widget's targets, passing
     * each result through putIfNotNull. The new list then replaces the widget's dimensions, so
     * callers pass a clone.
     */
    private void updateDirectWidget(FilterSource filterSource, AbstractWidget directWidget) {
        List<Dimension> directDimensionList = new ArrayList<>();
        for (Dimension directDimension : directWidget.getDimensions()) {
            CollectionUtils.putIfNotNull(directDimensionList, new ControllerDimensionFilterToBaseFilterTranslator(directDimension
                    , filterSource
                    , directWidget.getTargets()).translate());
        }
        directWidget.setDimensions(directDimensionList);
    }

    /**
     * Assumes items has at least as many levels as values. With values [["_*_"], ["x", "y"]] and
     * items [["a", "b"], ["c"]], the result is [["a", "b"], ["x", "y"]].
     */
    private List<List<String>> getTreeLabelSelectValues(TreeLabelResult treeLabelResult) {
        List<List<String>> selectValues = new ArrayList<>();
        List<List<String>> values = treeLabelResult.getValues();
        List<List<String>> items = treeLabelResult.getItems();
        for (int i = 0; i < values.size(); i++) {
            // A level is replaced only when it is exactly the single entry "_*_"; a level
            // containing "_*_" alongside other entries is kept as it is.
            if (values.get(i).size() == 1 && "_*_".equals(values.get(i).get(0))) {
                selectValues.add(items.get(i));
            } else {
                selectValues.add(values.get(i));
            }
        }
        return selectValues;
    }
}
