/*
 * Translates a tree of dashboard filter beans into engine Filter objects by double dispatch. A
 * combine bean has each child translated by this same visitor, null results dropped and the rest
 * merged with AND or OR. Single beans pass through nested anonymous visitors that pick the date,
 * number or string family and then the operator. Each leaf builds a FilterSource that prefers the
 * bean's target id over its resolved field id, and widget-bound beans read a controller widget's
 * current value from the shared WidgetContext map. A failed widget conversion yields a
 * FalseFilter, while several missing or empty values yield a TrueFilter or a null that an
 * enclosing combine skips.
 */
package com.solberix.dashboard.impl.widget.parser.filter.visitor;

import com.solberix.base.api.widget.filter.BottomNFilter;
import com.solberix.base.api.widget.filter.DateAfterFilter;
import com.solberix.base.api.widget.filter.DateBeforeFilter;
import com.solberix.base.api.widget.filter.DateBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateEqualFilter;
import com.solberix.base.api.widget.filter.DateNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateNotEqualFilter;
import com.solberix.base.api.widget.filter.FalseFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.IsNullFilter;
import com.solberix.base.api.widget.filter.NotNullFilter;
import com.solberix.base.api.widget.filter.NumberBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberEqualFilter;
import com.solberix.base.api.widget.filter.NumberLargeFilter;
import com.solberix.base.api.widget.filter.NumberLargeThanAvgFilter;
import com.solberix.base.api.widget.filter.NumberLessFilter;
import com.solberix.base.api.widget.filter.NumberLessThanAvgFilter;
import com.solberix.base.api.widget.filter.NumberNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberNotEqualFilter;
import com.solberix.base.api.widget.filter.StringBeginWithFilter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.StringContainFilter;
import com.solberix.base.api.widget.filter.StringEndWithFilter;
import com.solberix.base.api.widget.filter.StringIsNullFilter;
import com.solberix.base.api.widget.filter.StringNotBeginWithFilter;
import com.solberix.base.api.widget.filter.StringNotBelongFilter;
import com.solberix.base.api.widget.filter.StringNotContainFilter;
import com.solberix.base.api.widget.filter.StringNotEndWithFilter;
import com.solberix.base.api.widget.filter.StringNotNullFilter;
import com.solberix.base.api.widget.filter.TopNFilter;
import com.solberix.base.api.widget.filter.TrueFilter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.utils.WidgetFilterUtils;
import com.solberix.common.impl.cell.formula.DirectFormulaExtractHelper;
import com.solberix.dashboard.api.bean.widget.filter.AbstractFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.CombineFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.SingleFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineAndFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineOrFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.FormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.SingleFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.AbstractDateFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateAfterFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateAfterWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBeforeFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBeforeWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBeginWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBeginWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBelongStringFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBelongStringValueWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBelongWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBottomNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBottomNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateContainFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateContainWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateEndWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateEndWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateEqualWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.date.DateGroupBelongDateWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateGroupNotBelongDateWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoBeginWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoBelongStringFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoBelongWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoContainFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoEndWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoEqualWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNotBeginWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNotBelongStringValueWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNotContainWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNotEndWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNotNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateTopNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateTopNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateWidgetBelongValueFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.AbstractNumberFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongStringFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongStringValueWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBottomNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBottomNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberEqualToWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberLargeFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberLargeOrEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberLargeOrEqualWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberLargeWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNoBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNoBelongStringFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNoEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNotBelongStringValueWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNotEqualToWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNotNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberSmallFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberSmallOrEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberSmallOrEqualWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberSmallWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberTopNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberTopNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.AbstractStringFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBeginWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBeginWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBelongStringWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBelongWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBottomNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBottomNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringContainFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringContainWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringEndWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringEndWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNoBeginWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNoBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNoContainFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNoEndWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotBeginWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotBelongStringWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotBelongWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotContainWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotEndWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringTopNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringTopNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateDynamicValueBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateStaticValueBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateStaticValueWrapperBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetPanel;
import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberSelectedFilterValueBean;
import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberValue;
import com.solberix.dashboard.api.bean.widget.filter.value.string.StringBelongFilterValueBean;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.dimension.DateDimensionGroup;
import com.solberix.dashboard.api.widget.helper.WidgetTypeTranslator;
import com.solberix.dashboard.impl.widget.parser.filter.DateFilterTranslator;
import com.solberix.dashboard.impl.widget.parser.filter.DateWidgetBeanValueParser;
import com.solberix.dashboard.impl.widget.parser.filter.WidgetFilterUsableChecker;
import com.solberix.dashboard.impl.widget.parser.filter.controller.ControllerValue;
import com.solberix.dashboard.impl.widget.parser.filter.controller.ControllerValueUtils;
import com.solberix.dashboard.impl.widget.parser.filter.controller.DateRangeValue;
import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerResult;
import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerResultType;
import com.solberix.dashboard.impl.widget.parser.filter.date.DateRangeTranslator;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.exception.EngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.common.api.structure.value.parser.DateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.FalseSingleDateSlotValue;
import com.solberix.spider.common.api.structure.value.parser.NullDateSlotValue;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

/**
 * Visitor whose result type is Filter. Each visit returns an engine filter or null. The nested
 * anonymous visitors reach the private helpers at the bottom through the enclosing instance, so
 * one instance carries the same context and translator through a whole bean tree, including
 * recursive combine children.
 */
public class FilterBeanToDirectFilterVisitor implements FilterBeanVisitor<Filter> {
    /**
     * Supplies three things the visits read: the controller widget map that resolves widget ids,
     * the table id attached to target and formula sources, and the table name used to find the
     * cell provider when resolving field ids.
     */
    private WidgetContext widgetContext;
    /**
     * Applied to every value of the parameter map extracted from a formula bean. Its results
     * become the values stored in the FormulaFilter. It must not return null, because
     * Collectors.toMap rejects null values with a NullPointerException.
     */
    private Function<String, String> realParaIdTranslator;

    /**
     * Stores both collaborators as given, with no null check. A null context therefore fails only
     * when a visit first reads from it, not at construction.
     */
    public FilterBeanToDirectFilterVisitor(WidgetContext widgetContext, Function<String, String> realParaIdTranslator) {
        this.widgetContext = widgetContext;
        this.realParaIdTranslator = realParaIdTranslator;
    }

    /**
     * Translates all children before checking whether the bean is AND or OR, so the merge step
     * always receives a list that has already been filtered. Nested combine beans recurse through
     * this same method, so a tree of any depth is translated bottom up.
     */
    @Override
    public Filter visit(CombineFilterBean combineFilterBean) {
        List<Filter> list = new ArrayList<>();
        // Each child is dispatched back into this visitor. A child may itself be a combine,
        // formula, empty or single bean, and it is translated by whichever visit matches its type.
        for (FilterBean filterBean : combineFilterBean.getFilterValue()) {
            Filter filter = filterBean.accept(this);
            // Children that translate to null are left out, such as empty beans, empty-formula
            // beans, or a widget-fed top-N with no value. For example, an AND of an empty bean and
            // a string-contain bean hands a one-element list to the merge.
            if (!NullUtils.isNull(filter)) {
                list.add(filter);
            }
        }
        // A second dispatch on the same bean selects the merge operation. The list is effectively
        // final, which is what lets the anonymous visitor read it.
        return combineFilterBean.accept(new CombineFilterBeanVisitor<Filter>() {
            @Override
            public Filter visit(CombineAndFilterBean generaAndFilterBean) {
                // AND combination. The kept child filters go to the shared utility that merges
                // them into one direct filter, and an empty list is passed through for that
                // utility to handle.
                return WidgetFilterUtils.mergeAndDirectFilterList(list);
            }

            @Override
            public Filter visit(CombineOrFilterBean generaOrFilterBean) {
                // OR combination. It takes the same kept list and hands it to the OR counterpart
                // of the merge utility.
                return WidgetFilterUtils.mergeOrDirectFilterList(list);
            }
        });
    }

    /**
     * An empty bean imposes no condition. It maps to null, so a surrounding combine drops it
     * instead of adding a constant filter.
     */
    @Override
    public Filter visit(EmptyFilterBean filterBean) {
        return null;
    }

    /**
     * Builds a formula filter whose parameter references have been translated to real ids and
     * which is bound to the context's table.
     */
    @Override
    public Filter visit(FormulaFilterBean formulaFilterBean) {
        // The helper is built from the bean's raw formula text. It provides both the formula kept
        // in the filter and the map from parameter names to their quoted references.
        DirectFormulaExtractHelper directFormulaExtractHelper = new DirectFormulaExtractHelper(formulaFilterBean.getFilterValue());
        Map<String, String> formulaParaQuoteMap = directFormulaExtractHelper.getNameMap();
        // Keeps each key and replaces its value with the translator's result. The keys come from a
        // map's entry set and are therefore distinct; the merge function that keeps the later
        // value only matters if two entries ever clashed.
        Map<String, String> filterParamIdToFineFieldIdMap = formulaParaQuoteMap.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> realParaIdTranslator.apply(entry.getValue()), (o1, o2) -> o2));
        // The filter receives the extracted formula, the translated map and the table id from the
        // context. Unlike the single-bean visits, no table is derived from a field id.
        return new FormulaFilter(directFormulaExtractHelper.getFormula(), filterParamIdToFineFieldIdMap, widgetContext.getTableId());
    }

    /**
     * A formula bean without a formula maps to null, like the plain empty bean, so it adds nothing
     * to an enclosing combine.
     */
    @Override
    public Filter visit(EmptyFormulaFilterBean emptyFormulaFilterBean) {
        return null;
    }

    /**
     * 简单过滤器
     */
    @Override
    public <VALUE> Filter visit(SingleFilterBean<VALUE> singleFilterBean) {
        // Double-dispatches on the value family. Date beans, number beans and string beans each
        // get their own anonymous visitor, and every leaf in them builds its own FilterSource from
        // the bean it receives.
        return singleFilterBean.accept(new SingleFilterBeanVisitor<Filter>() {

            @Override
            public <DATE_VALUE> Filter visit(AbstractDateFilterBean<DATE_VALUE> abstractDateFilterBean) {
                // Date beans fall into three groups. Beans bound to a date widget are translated
                // through a DateSlotValue from DateWidgetBeanValueParser. Beans bound to a string
                // or number widget treat the date field as text or a count. Beans with a static
                // value are translated by DateFilterTranslator.
                return abstractDateFilterBean.accept(new DateFilterBeanVisitor<Filter>() {
                    /**==============以时间控件为值================**/
                    //时间等于时间控件
                    @Override
                    public Filter visit(DateEqualWidgetFilterBean dateEqualWidgetFilterBean) {
                        // The source is resolved first so that it can be attached to the constant
                        // filters returned for false or empty widget values, as well as to the
                        // range filter.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateEqualWidgetFilterBean);
                        // The parser turns the bean's widget value into a slot value. Its left and
                        // right calendars bound the selected period, and special subclasses mark a
                        // selection that is false or null.
                        DateSlotValue dateSlotValue = new DateWidgetBeanValueParser(dateEqualWidgetFilterBean.getFilterValue()).getSlotValue();
                        // A false slot value means no row can be equal to the selection, so the
                        // result is a FalseFilter.
                        if (isFalseDateSlotValue(dateSlotValue)) {
                            return new FalseFilter(filterSource);
                        } else if (isNullDateSlotValue(dateSlotValue)) {
                            // An unset widget selection (a null slot) does not restrict anything,
                            // so every row passes.
                            return new TrueFilter(filterSource);
                        }
                        // Equality with a widget selection is a range test: a row matches when its
                        // time lies between the millis of the left and right calendars. A
                        // selection covering a span therefore matches any time within that span.
                        return new DateBelongRangeFilter(filterSource,
                                DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getLeft()),
                                DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getRight()));
                    }

                    //时间不属于时间控件
                    @Override
                    public Filter visit(DateNoBelongWidgetFilterBean dateNoBelongWidgetFilterBean) {
                        // Mirrors the belong-widget visit further down with each result negated.
                        // Range filters become not-belong-range filters, and the equal fallback
                        // becomes not-equal.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNoBelongWidgetFilterBean);
                        DateSlotValue dateSlotValue = new DateWidgetBeanValueParser(dateNoBelongWidgetFilterBean.getFilterValue()).getSlotValue();
                        // A false selection matches no row, so its negation lets every row
                        // through.
                        if (isFalseDateSlotValue(dateSlotValue)) {
                            return new TrueFilter(filterSource);
                        } else if (DateFilterTranslator.isPeriodValue(dateSlotValue)) {
                            //单时间
                            if (dateSlotValue.getLeft() == null) {
                                // Handles a period value that has no left calendar. A value
                                // DateFilterTranslator deems legal gives a not-belong range of 0
                                // to 0. Otherwise the fallback is a not-equal test on the smallest
                                // date group value, at the granularity of the smallest group.
                                return DateFilterTranslator.isLegalValue(dateSlotValue) ?
                                        new DateNotBelongRangeFilter(filterSource, 0L, 0L) :
                                        new DateNotEqualFilter(filterSource, DateFilterTranslator.getMinDateGroupValue(dateSlotValue), getWidgetGroup(dateSlotValue));
                            }
                            //时间段
                            if (dateSlotValue.getRight() != null) {
                                // With both calendars set, the period length in millis from
                                // calculatePeriod is passed with each calendar to
                                // getTimeMillFromSlotValue to get the two range ends. When right
                                // is null instead, the else branch ends the range one second
                                // before left: a left of 1,000,000 ms gives an end of 999,000 ms.
                                Long millisecond = DateFilterTranslator.calculatePeriod(dateSlotValue.getLeft(), dateSlotValue.getRight());
                                // Every sub-branch makes the same choice. A legal value gives a
                                // millisecond range filter; otherwise the filter compares the
                                // smallest date group value at the granularity returned by
                                // getWidgetGroup.
                                return DateFilterTranslator.isLegalValue(dateSlotValue) ?
                                        new DateNotBelongRangeFilter(filterSource,
                                                DateFilterTranslator.getTimeMillFromSlotValue(dateSlotValue.getLeft(), millisecond),
                                                DateFilterTranslator.getTimeMillFromSlotValue(dateSlotValue.getRight(), millisecond)) :
                                        new DateNotEqualFilter(filterSource, DateFilterTranslator.getMinDateGroupValue(dateSlotValue), getWidgetGroup(dateSlotValue));
                            } else {
                                //从多少时间起
                                return DateFilterTranslator.isLegalValue(dateSlotValue) ?
                                        new DateNotBelongRangeFilter(filterSource,
                                                DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getRight()),
                                                DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getLeft()) - 1000L) :
                                        new DateNotEqualFilter(filterSource, DateFilterTranslator.getMinDateGroupValue(dateSlotValue), getWidgetGroup(dateSlotValue));
                            }
                        } else {
                            // A slot value that is not a period is excluded by the plain range
                            // between the millis of its left and right calendars. An illegal value
                            // gets the same not-equal fallback as the period branches.
                            return DateFilterTranslator.isLegalValue(dateSlotValue) ?
                                    new DateNotBelongRangeFilter(filterSource,
                                            DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getLeft()),
                                            DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getRight())) :
                                    new DateNotEqualFilter(filterSource, DateFilterTranslator.getMinDateGroupValue(dateSlotValue), getWidgetGroup(dateSlotValue));

                        }
                    }

                    // Takes the smallest date group present in the slot value, as chosen by
                    // DateFilterTranslator. It converts that group to the widget group type that
                    // the equal and not-equal filters use for comparison granularity.
                    private DateWidgetGroup.Type getWidgetGroup(DateSlotValue dateSlotValue) {
                        return WidgetTypeTranslator.translateDateGroup(DateFilterTranslator.getMinFineDateGroup(dateSlotValue));
                    }

                    //时间包含于时间控件
                    @Override
                    public Filter visit(DateBelongWidgetFilterBean dateBelongWidgetFilterBean) {
                        // Same structure as the not-belong visit above, but it builds
                        // DateBelongRangeFilter and DateEqualFilter where that visit builds their
                        // negations.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateBelongWidgetFilterBean);
                        DateSlotValue dateSlotValue = new DateWidgetBeanValueParser(dateBelongWidgetFilterBean.getFilterValue()).getSlotValue();
                        // A false selection gives a FalseFilter. Unlike the equal-widget visit, a
                        // null slot value has no special case here and goes through the branches
                        // below.
                        if (isFalseDateSlotValue(dateSlotValue)) {
                            return new FalseFilter(filterSource);
                        } else if (DateFilterTranslator.isPeriodValue(dateSlotValue)) {
                            //单时间
                            if (dateSlotValue.getLeft() == null) {
                                // A period without a left calendar gives a range of 0 to 0 when
                                // legal; otherwise it gives an equal test on the smallest date
                                // group value at that group's granularity.
                                return DateFilterTranslator.isLegalValue(dateSlotValue) ?
                                        new DateBelongRangeFilter(filterSource, 0L, 0L) :
                                        new DateEqualFilter(filterSource, DateFilterTranslator.getMinDateGroupValue(dateSlotValue), getWidgetGroup(dateSlotValue));
                            }
                            //时间段
                            if (dateSlotValue.getRight() != null) {
                                // Each end is computed from its own calendar together with the
                                // single period length returned here, so both ends use the same
                                // period.
                                Long millisecond = DateFilterTranslator.calculatePeriod(dateSlotValue.getLeft(), dateSlotValue.getRight());
                                return DateFilterTranslator.isLegalValue(dateSlotValue) ?
                                        new DateBelongRangeFilter(filterSource,
                                                DateFilterTranslator.getTimeMillFromSlotValue(dateSlotValue.getLeft(), millisecond),
                                                DateFilterTranslator.getTimeMillFromSlotValue(dateSlotValue.getRight(), millisecond)) :
                                        new DateEqualFilter(filterSource, DateFilterTranslator.getMinDateGroupValue(dateSlotValue), getWidgetGroup(dateSlotValue));
                            } else {
                                //从多少时间起
                                return DateFilterTranslator.isLegalValue(dateSlotValue) ?
                                        new DateBelongRangeFilter(filterSource,
                                                DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getRight()),
                                                DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getLeft()) - 1000L) :
                                        new DateEqualFilter(filterSource, DateFilterTranslator.getMinDateGroupValue(dateSlotValue), getWidgetGroup(dateSlotValue));
                            }
                        } else {
                            // Outside the period case, the range runs directly from the left
                            // calendar to the right calendar in millis, with the equal-by-group
                            // fallback for an illegal value.
                            return DateFilterTranslator.isLegalValue(dateSlotValue) ?
                                    new DateBelongRangeFilter(filterSource,
                                            DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getLeft()),
                                            DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getRight())) :
                                    new DateEqualFilter(filterSource, DateFilterTranslator.getMinDateGroupValue(dateSlotValue), getWidgetGroup(dateSlotValue));
                        }
                    }

                    //时间值包含字符串值
                    @Override
                    public Filter visit(DateBelongStringFilterBean dateBelongStringFilterBean) {
                        // A date field compared against listed strings uses the engine's string
                        // belong filter. Both the value list and the type code are taken from the
                        // bean unchanged.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateBelongStringFilterBean);
                        return new com.solberix.base.api.widget.filter.StringBelongFilter(filterSource, dateBelongStringFilterBean.getFilterValue().getValue(), dateBelongStringFilterBean.getFilterValue().getType());

                    }

                    //时间值为时间控件
                    @Override
                    public Filter visit(DateWidgetBelongValueFilterBean dateWidgetBelongValueFilterBean) {
                        // Only the widget id is read from the bean. Its own field and target take
                        // no part, because the whole filter is produced from the controller widget
                        // by getFilterFromController.
                        String widgetId = dateWidgetBelongValueFilterBean.getFilterValue().getWidgetId();
                        return getFilterFromController(widgetId);
                    }

                    //时间包含string控件值
                    @Override
                    public Filter visit(DateContainWidgetFilterBean dateContainWidgetFilterBean) {
                        // The widget may be null when the id is not in the controller map. It is
                        // passed to ControllerValueUtils as is.
                        FineWidget widget = getFineWidget(dateContainWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        // The widget's current value is converted to a single string. The result
                        // type distinguishes a failed conversion, an empty value and a usable one.
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateContainWidgetFilterBean);
                        // Only a failed conversion is special-cased. An empty or null-valued
                        // result still builds a contain filter with whatever getResult returns.
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringContainFilter(filterSource, transformResult.getResult());
                        }
                    }

                    //时间不包含string控件值
                    @Override
                    public Filter visit(DateNotContainWidgetFilterBean dateNotContainWidgetFilterBean) {
                        // Same flow as the contain case, producing the negated filter. A failed
                        // conversion still yields a FalseFilter rather than a TrueFilter, so
                        // nothing passes even though the condition itself is negative.
                        FineWidget widget = getFineWidget(dateNotContainWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNotContainWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringNotContainFilter(filterSource, transformResult.getResult());
                        }
                    }

                    //时间开头为string控件值
                    @Override
                    public Filter visit(DateBeginWithWidgetFilterBean dateBeginWithWidgetFilterBean) {
                        // Treats the date field as text and keeps rows whose text begins with the
                        // widget's string; a failed conversion blocks every row.
                        FineWidget widget = getFineWidget(dateBeginWithWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateBeginWithWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringBeginWithFilter(filterSource, transformResult.getResult());
                        }
                    }

                    //时间开头不为string控件值
                    @Override
                    public Filter visit(DateNotBeginWithWidgetFilterBean dateNotBeginWithWidgetFilterBean) {
                        // Negated prefix test on the same widget string. Failure handling matches
                        // the other string-widget visits.
                        FineWidget widget = getFineWidget(dateNotBeginWithWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNotBeginWithWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringNotBeginWithFilter(filterSource, transformResult.getResult());
                        }
                    }

                    //时间结尾为string控件值
                    @Override
                    public Filter visit(DateEndWithWidgetFilterBean dateEndWithWidgetFilterBean) {
                        // Suffix test on the date field's text using the widget string. An empty
                        // result is not short-circuited here.
                        FineWidget widget = getFineWidget(dateEndWithWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateEndWithWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringEndWithFilter(filterSource, transformResult.getResult());
                        }
                    }

                    //时间结尾不为string控件值
                    @Override
                    public Filter visit(DateNotEndWithWidgetFilterBean dateNotEndWithWidgetFilterBean) {
                        // Negated suffix test. Its structure and failure handling match the other
                        // string-widget visits in this family.
                        FineWidget widget = getFineWidget(dateNotEndWithWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNotEndWithWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringNotEndWithFilter(filterSource, transformResult.getResult());
                        }
                    }

                    //time-top-n==widget top
                    @Override
                    public Filter visit(DateTopNWidgetFilterBean dateTopNWidgetFilterBean) {
                        // The top-N count comes from the widget's numeric value rather than from
                        // the bean.
                        FineWidget widget = getFineWidget(dateTopNWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateTopNWidgetFilterBean);
                        // A failed conversion blocks every row. A right result carrying a value
                        // becomes the count through intValue, which truncates, so a widget value
                        // of 3.7 gives N = 3.
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else if (isRightAndNotNullResult(transformResult)) {
                            return new TopNFilter(filterSource, transformResult.getResult().intValue());
                        }
                        // An empty or null result returns null. The bean then adds no condition,
                        // and an enclosing combine drops it.
                        return null;
                    }

                    //time-bottom-n==widget bottom
                    @Override
                    public Filter visit(DateBottomNWidgetFilterBean dateBottomNWidgetFilterBean) {
                        // Bottom-N counterpart of the top-N widget visit, with the same three
                        // outcomes: FalseFilter, a truncated count, or null.
                        FineWidget widget = getFineWidget(dateBottomNWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateBottomNWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else if (isRightAndNotNullResult(transformResult)) {
                            return new BottomNFilter(filterSource, transformResult.getResult().intValue());
                        }
                        return null;
                    }

                    /**时间控件与string控件相关**/
                    //时间属于string控件的值
                    @Override
                    public Filter visit(DateBelongStringValueWidgetFilterBean dateBelongStringValueWidgetFilterBean) {
                        // The widget's value is read as a list of strings, and the date field is
                        // tested for membership as text.
                        FineWidget widget = getFineWidget(dateBelongStringValueWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<List<String>> transformResult = ControllerValueUtils.getStringListValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateBelongStringValueWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            // Type code 1 is fixed here rather than read from the bean. The same
                            // code is used by every widget-fed belong and not-belong filter in
                            // this class.
                            return new com.solberix.base.api.widget.filter.StringBelongFilter(filterSource, transformResult.getResult(), 1);
                        }
                    }

                    //时间不属于string控件的值
                    @Override
                    public Filter visit(DateNotBelongStringValueWidgetFilterBean dateNotBelongStringValueWidgetFilterBean) {
                        // Negated membership against the widget's string list. A failed conversion
                        // still yields a FalseFilter, which blocks every row.
                        FineWidget widget = getFineWidget(dateNotBelongStringValueWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<List<String>> transformResult = ControllerValueUtils.getStringListValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNotBelongStringValueWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringNotBelongFilter(filterSource, transformResult.getResult(), 1);
                        }
                    }

                    //此控件用于直达页面过滤器过滤时间汇总控件值
                    @Override
                    public Filter visit(DateGroupBelongDateWidgetFilterBean dateGroupBelongDateWidgetFilterBean) {
                        // Filters a date field against the date groups covered by a date widget's
                        // selected range, comparing them as strings.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateGroupBelongDateWidgetFilterBean);
                        // A bean without a value, or one naming a widget that is absent from the
                        // controller map, does not restrict rows.
                        if (dateGroupBelongDateWidgetFilterBean.getFilterValue() == null) {
                            return new TrueFilter(filterSource);
                        }
                        FineWidget widget = getFineWidget(dateGroupBelongDateWidgetFilterBean.getFilterValue().getWidgetIdBean());
                        if (widget == null) {
                            return new TrueFilter(filterSource);
                        }
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        // The widget value is read as a range with a start and an end date.
                        ControllerResult<DateRangeValue> transformResult = ControllerValueUtils.getDateRange(controllerValue);
                        // A failed conversion blocks all rows. An empty selection lets all rows
                        // pass, which is checked second here.
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else if (isEmptyResult(transformResult)) {
                            return new TrueFilter(filterSource);
                        } else {
                            // A right result whose value is null is treated as a range with both
                            // ends open (null start and end).
                            DateRangeValue result = transformResult.getResult() == null ? new DateRangeValue(null, null) : transformResult.getResult();
                            // The bean's integer date group selects the grouping unit. The
                            // translator lists each group value between start and end at that
                            // unit.
                            DateDimensionGroup fineDateGroup = DateDimensionGroup.fromInt(dateGroupBelongDateWidgetFilterBean.getFilterValue().getDateGroup());
                            List<Object> dateListValue = new DateRangeTranslator(result.getStart(), result.getEnd(), fineDateGroup).translate();
                            // Each listed value becomes a string through getDateGroupString: a
                            // Date becomes its epoch millis and an Integer its decimal digits.
                            List<String> stringValue = dateListValue.stream().map(FilterBeanToDirectFilterVisitor.this::getDateGroupString).collect(Collectors.toList());
                            return new com.solberix.base.api.widget.filter.StringBelongFilter(filterSource, stringValue, 1);
                        }
                    }

                    //此控件用于直达页面过滤器过滤时间汇总控件值
                    @Override
                    public Filter visit(DateGroupNotBelongDateWidgetFilterBean dateGroupNotBelongDateWidgetFilterBean) {
                        // Unlike the belong variant, a missing bean value or a missing widget here
                        // gives a FalseFilter, so no row passes.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateGroupNotBelongDateWidgetFilterBean);
                        if (dateGroupNotBelongDateWidgetFilterBean.getFilterValue() == null) {
                            return new FalseFilter(filterSource);
                        }
                        FineWidget widget = getFineWidget(dateGroupNotBelongDateWidgetFilterBean.getFilterValue().getWidgetIdBean());
                        if (widget == null) {
                            return new FalseFilter(filterSource);
                        }
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<DateRangeValue> transformResult = ControllerValueUtils.getDateRange(controllerValue);
                        // An empty control selection excludes nothing and lets every row through,
                        // while a failed conversion blocks every row.
                        if (isEmptyResult(transformResult)) {
                            return new TrueFilter(filterSource);
                        } else if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            // Same open-range default and group translation as the belong variant.
                            // Only the final filter is negated.
                            DateRangeValue result = transformResult.getResult() == null ? new DateRangeValue(null, null) : transformResult.getResult();
                            DateDimensionGroup fineDateGroup = DateDimensionGroup.fromInt(dateGroupNotBelongDateWidgetFilterBean.getFilterValue().getDateGroup());
                            List<Object> dateListValue = new DateRangeTranslator(result.getStart(), result.getEnd(), fineDateGroup).translate();
                            List<String> stringValue = dateListValue.stream().map(FilterBeanToDirectFilterVisitor.this::getDateGroupString).collect(Collectors.toList());
                            return new com.solberix.base.api.widget.filter.StringNotBelongFilter(filterSource, stringValue, 1);
                        }
                    }

                    //time!%=String
                    @Override
                    public Filter visit(DateNoBelongStringFilterBean dateNoBelongStringFilterBean) {
                        // Negated string membership for a date field. The value list and type code
                        // are read from the bean.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNoBelongStringFilterBean);
                        return new com.solberix.base.api.widget.filter.StringNotBelongFilter(filterSource, dateNoBelongStringFilterBean.getFilterValue().getValue(), dateNoBelongStringFilterBean.getFilterValue().getType());
                    }

                    //时间包含value
                    @Override
                    public Filter visit(DateContainFilterBean dateContainFilterBean) {
                        // Static-value text tests on a date field use the bean's string directly,
                        // with no widget lookup and no emptiness check.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateContainFilterBean);
                        return new StringContainFilter(filterSource, dateContainFilterBean.getFilterValue());
                    }

                    //时间不包含value
                    @Override
                    public Filter visit(DateNoContainFilterBean dateNoContainFilterBean) {
                        // Negated contain on the date field's text with the bean's string.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNoContainFilterBean);
                        return new StringNotContainFilter(filterSource, dateNoContainFilterBean.getFilterValue());
                    }

                    //时间开头为value
                    @Override
                    public Filter visit(DateBeginWithFilterBean dateBeginWithFilterBean) {
                        // Prefix test on the date field's text with the bean's string.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateBeginWithFilterBean);
                        return new StringBeginWithFilter(filterSource, dateBeginWithFilterBean.getFilterValue());
                    }

                    //时间开头不为value
                    @Override
                    public Filter visit(DateNoBeginWithFilterBean dateNoBeginWithFilterBean) {
                        // Negated prefix test with the bean's string.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNoBeginWithFilterBean);
                        return new StringNotBeginWithFilter(filterSource, dateNoBeginWithFilterBean.getFilterValue());
                    }

                    //时间结尾不为value
                    @Override
                    public Filter visit(DateNoEndWithFilterBean dateNoEndWithFilterBean) {
                        // Negated suffix test with the bean's string.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNoEndWithFilterBean);
                        return new StringNotEndWithFilter(filterSource, dateNoEndWithFilterBean.getFilterValue());
                    }

                    //时间结尾为value
                    @Override
                    public Filter visit(DateEndWithFilterBean dateEndWithFilterBean) {
                        // Suffix test with the bean's string.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateEndWithFilterBean);
                        return new StringEndWithFilter(filterSource, dateEndWithFilterBean.getFilterValue());
                    }

                    /**==================时间值过滤器====================**/
                    //时间属于区间
                    @Override
                    public Filter visit(DateBelongFilterBean dateBelongFilterBean) {
                        // Range between two static dates. The start takes the lower (left) bound
                        // of the translated start value, and the end takes the upper (right) bound
                        // of the translated end value, so both boundary periods are included in
                        // full.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateBelongFilterBean);
                        // A null filter value leaves both calendars null. Their conversion to
                        // millis is then left to getTimeMillsFromCalender.
                        Calendar startDate = dateBelongFilterBean.getFilterValue() == null ? null : DateFilterTranslator.translateDateFilterBean(dateBelongFilterBean.getFilterValue().getStart()).getLeft();
                        Calendar endDate = dateBelongFilterBean.getFilterValue() == null ? null : DateFilterTranslator.translateDateFilterBean(dateBelongFilterBean.getFilterValue().getEnd()).getRight();
                        return new DateBelongRangeFilter(filterSource, DateFilterTranslator.getTimeMillsFromCalender(startDate), DateFilterTranslator.getTimeMillsFromCalender(endDate));
                    }

                    //时间不属于区间
                    @Override
                    public Filter visit(DateNoBelongFilterBean dateNoBelongFilterBean) {
                        // Negated range, built with the same start and end rule as the belong
                        // visit above.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNoBelongFilterBean);
                        Calendar startDate = dateNoBelongFilterBean.getFilterValue() == null ? null : DateFilterTranslator.translateDateFilterBean(dateNoBelongFilterBean.getFilterValue().getStart()).getLeft();
                        Calendar endDate = dateNoBelongFilterBean.getFilterValue() == null ? null : DateFilterTranslator.translateDateFilterBean(dateNoBelongFilterBean.getFilterValue().getEnd()).getRight();
                        return new DateNotBelongRangeFilter(filterSource, DateFilterTranslator.getTimeMillsFromCalender(startDate), DateFilterTranslator.getTimeMillsFromCalender(endDate));
                    }

                    //晚于指定时间
                    @Override
                    public Filter visit(DateAfterFilterBean dateAfterFilterBean) {
                        // The static value is translated to a slot value. The after-boundary
                        // calendar that DateFilterTranslator picks from that slot gives the
                        // millis.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateAfterFilterBean);
                        DateSlotValue dateSlotValue = DateFilterTranslator.translateDateFilterBean(dateAfterFilterBean.getFilterValue());
                        return new DateAfterFilter(filterSource, DateFilterTranslator.getTimeMillsFromCalender(DateFilterTranslator.getAfterFromDateSlotValue(dateSlotValue)));
                    }

                    //早于指定时间
                    @Override
                    public Filter visit(DateBeforeFilterBean dateBeforeFilterBean) {
                        // Mirror of the after case. The before-boundary calendar picked from the
                        // slot value gives the millis.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateBeforeFilterBean);
                        DateSlotValue dateSlotValue = DateFilterTranslator.translateDateFilterBean(dateBeforeFilterBean.getFilterValue());
                        return new DateBeforeFilter(filterSource, DateFilterTranslator.getTimeMillsFromCalender(DateFilterTranslator.getBeforeFromDateSlotValue(dateSlotValue)));
                    }

                    //time==value
                    @Override
                    public Filter visit(DateEqualFilterBean dateEqualFilterBean) {
                        // Equality with a static date compares at DATE group granularity, using
                        // the millis returned by translateTime.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateEqualFilterBean);
                        Long timeMills = DateFilterTranslator.translateTime(dateEqualFilterBean.getFilterValue());
                        return new DateEqualFilter(filterSource, timeMills, DateWidgetGroup.Type.DATE);
                    }

                    //time!=value
                    @Override
                    public Filter visit(DateNoEqualFilterBean dateNoEqualFilterBean) {
                        // Negated equality at the same DATE granularity.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNoEqualFilterBean);
                        Long timeMills = DateFilterTranslator.translateTime(dateNoEqualFilterBean.getFilterValue());
                        return new DateNotEqualFilter(filterSource, timeMills, DateWidgetGroup.Type.DATE);
                    }

                    //time-top-n=n
                    @Override
                    public Filter visit(DateTopNFilterBean dateTopNFilterBean) {
                        // Top-N with a static count string. Through createTopNFilter, an empty
                        // count gives null and a non-integer count throws.
                        return createTopNFilter(getFilterSourceFromFilterBean(dateTopNFilterBean), dateTopNFilterBean.getFilterValue());
                    }

                    //time-bottom-n=n
                    @Override
                    public Filter visit(DateBottomNFilterBean dateBottomNFilterBean) {
                        // Bottom-N with a static count string, under the same rules as top-N.
                        return createBottomNFilter(getFilterSourceFromFilterBean(dateBottomNFilterBean), dateBottomNFilterBean.getFilterValue());
                    }

                    //time-null
                    @Override
                    public Filter visit(DateNullFilterBean dateNullFilterBean) {
                        // Null tests on date fields reuse the generic null filters rather than the
                        // string-specific ones.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNullFilterBean);
                        return new com.solberix.base.api.widget.filter.IsNullFilter(filterSource);
                    }

                    //time-non-null
                    @Override
                    public Filter visit(DateNotNullFilterBean dateNotNullFilterBean) {
                        // Generic not-null filter for a date field.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNotNullFilterBean);
                        return new com.solberix.base.api.widget.filter.NotNullFilter(filterSource);
                    }

                    //时间不等于时间组件
                    @Override
                    public Filter visit(DateNoEqualWidgetFilterBean dateNoEqualWidgetFilterBean) {
                        // Both a false and a null selection give a TrueFilter, so not-equal with
                        // no usable widget value excludes nothing. Otherwise, rows inside the
                        // selected range are excluded.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateNoEqualWidgetFilterBean);
                        DateSlotValue dateSlotValue = new DateWidgetBeanValueParser(dateNoEqualWidgetFilterBean.getFilterValue()).getSlotValue();
                        if (isFalseDateSlotValue(dateSlotValue) || isNullDateSlotValue(dateSlotValue)) {
                            return new TrueFilter(filterSource);
                        }
                        return new DateNotBelongRangeFilter(filterSource,
                                DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getLeft()),
                                DateFilterTranslator.getTimeMillsFromCalender(dateSlotValue.getRight()));
                    }

                    //早于控件
                    @Override
                    public Filter visit(DateBeforeWidgetFilterBean dateBeforeWidgetFilterBean) {
                        // A false selection blocks every row. Any other selection, including a
                        // null slot, goes to getDirectFilterWithDate, which builds the comparison
                        // from the bean's filter type.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateBeforeWidgetFilterBean);
                        DateSlotValue dateSlotValue = new DateWidgetBeanValueParser(dateBeforeWidgetFilterBean.getFilterValue()).getSlotValue();
                        if (isFalseDateSlotValue(dateSlotValue)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return getDirectFilterWithDate(dateBeforeWidgetFilterBean, filterSource, dateSlotValue);
                        }
                    }

                    //晚于控件
                    @Override
                    public Filter visit(DateAfterWidgetFilterBean dateAfterWidgetFilterBean) {
                        // After-widget counterpart. A false selection blocks every row, and the
                        // rest is delegated the same way.
                        FilterSource filterSource = getFilterSourceFromFilterBean(dateAfterWidgetFilterBean);
                        DateSlotValue dateSlotValue = new DateWidgetBeanValueParser(dateAfterWidgetFilterBean.getFilterValue()).getSlotValue();
                        if (isFalseDateSlotValue(dateSlotValue)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return getDirectFilterWithDate(dateAfterWidgetFilterBean, filterSource, dateSlotValue);
                        }
                    }
                });
            }

            // Number beans use either direct values from the bean or a numeric or string value
            // read from a controller widget.
            @Override
            public <NUMBER_VALUE> Filter visit(AbstractNumberFilterBean<NUMBER_VALUE> abstractNumberFilterBean) {
                return abstractNumberFilterBean.accept(new NumberFilterBeanVisitor<Filter>() {

                    /**============直接值===============**/
                    @Override
                    public Filter visit(NumberBelongFilterBean numberBelongFilterBean) {
                        // The range bounds and whether each end is closed come straight from the
                        // bean's NumberValue, which is dereferenced without a null check.
                        NumberValue numberValue = numberBelongFilterBean.getFilterValue();
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberBelongFilterBean);
                        return new NumberBelongRangeFilter(filterSource, numberValue.getMin(), numberValue.getMax(), numberValue.isClosemin(), numberValue.isClosemax());
                    }

                    @Override
                    public Filter visit(NumberNoBelongFilterBean numberNoBelongFilterBean) {
                        // Negated range with the same bounds and closedness flags taken from the
                        // bean.
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberNoBelongFilterBean);
                        NumberValue numberValue = numberNoBelongFilterBean.getFilterValue();
                        return new NumberNotBelongRangeFilter(filterSource, numberValue.getMin(), numberValue.getMax(), numberValue.isClosemin(), numberValue.isClosemax());
                    }

                    // The bean's string is parsed with parseDouble. An empty string passes null to
                    // the filter, and non-numeric text throws NumberFormatException.
                    @Override
                    public Filter visit(NumberEqualFilterBean numberEqualFilterBean) {
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberEqualFilterBean);
                        return new com.solberix.base.api.widget.filter.NumberEqualFilter(filterSource, parseDouble(numberEqualFilterBean.getFilterValue()));
                    }

                    // Negated equality with the same parsing rule.
                    @Override
                    public Filter visit(NumberNoEqualFilterBean numberNoEqualFilterBean) {
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberNoEqualFilterBean);
                        return new com.solberix.base.api.widget.filter.NumberNotEqualFilter(filterSource, parseDouble(numberNoEqualFilterBean.getFilterValue()));
                    }

                    // 类型 0 为指定值，1 为平均值
                    @Override
                    public Filter visit(NumberLargeFilterBean numberLargeFilterBean) {
                        // The boolean last argument is false for strict greater-than. Any type
                        // other than the two handled returns null, which a combine drops.
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberLargeFilterBean);
                        NumberSelectedFilterValueBean valueBean = numberLargeFilterBean.getFilterValue();
                        switch (valueBean.getType()) {
                            case 0:
                                return new com.solberix.base.api.widget.filter.NumberLargeFilter(filterSource, parseDouble(numberLargeFilterBean.getFilterValue().getValue()), false);
                            case 1:
                                return new com.solberix.base.api.widget.filter.NumberLargeThanAvgFilter(filterSource, false);
                        }
                        return null;
                    }

                    // Or-equal variant: the same switch with the inclusive flag set to true.
                    @Override
                    public Filter visit(NumberLargeOrEqualFilterBean numberLargeOrEqualFilterBean) {
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberLargeOrEqualFilterBean);
                        NumberSelectedFilterValueBean valueBean = numberLargeOrEqualFilterBean.getFilterValue();
                        switch (valueBean.getType()) {
                            case 0:
                                return new com.solberix.base.api.widget.filter.NumberLargeFilter(filterSource, parseDouble(numberLargeOrEqualFilterBean.getFilterValue().getValue()), true);
                            case 1:
                                return new com.solberix.base.api.widget.filter.NumberLargeThanAvgFilter(filterSource, true);
                        }
                        return null;

                    }

                    // Less-than with the same type switch. Type 1 builds the average comparison
                    // and needs no parsed value.
                    @Override
                    public Filter visit(NumberSmallFilterBean numberSmallFilterBean) {
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberSmallFilterBean);
                        NumberSelectedFilterValueBean valueBean = numberSmallFilterBean.getFilterValue();
                        switch (valueBean.getType()) {
                            case 0:
                                return new com.solberix.base.api.widget.filter.NumberLessFilter(filterSource, parseDouble(numberSmallFilterBean.getFilterValue().getValue()), false);
                            case 1:
                                return new com.solberix.base.api.widget.filter.NumberLessThanAvgFilter(filterSource, false);
                        }
                        return null;
                    }

                    // Inclusive less-than: the same switch with the flag set to true.
                    @Override
                    public Filter visit(NumberSmallOrEqualFilterBean numberSmallOrEqualFilterBean) {
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberSmallOrEqualFilterBean);
                        NumberSelectedFilterValueBean valueBean = numberSmallOrEqualFilterBean.getFilterValue();
                        switch (valueBean.getType()) {
                            case 0:
                                return new com.solberix.base.api.widget.filter.NumberLessFilter(filterSource, parseDouble(numberSmallOrEqualFilterBean.getFilterValue().getValue()), true);
                            case 1:
                                return new com.solberix.base.api.widget.filter.NumberLessThanAvgFilter(filterSource, true);
                        }
                        return null;
                    }

                    // Generic null test for a number field.
                    @Override
                    public Filter visit(NumberNullFilterBean numberNullFilterBean) {
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberNullFilterBean);
                        return new com.solberix.base.api.widget.filter.IsNullFilter(filterSource);
                    }

                    // Generic not-null test for a number field.
                    @Override
                    public Filter visit(NumberNotNullFilterBean numberNotNullFilterBean) {
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberNotNullFilterBean);
                        return new com.solberix.base.api.widget.filter.NotNullFilter(filterSource);
                    }

                    // Top-N with a static count string, under the same parsing rules as the date
                    // family.
                    @Override
                    public Filter visit(NumberTopNFilterBean numberTopNFilterBean) {
                        return createTopNFilter(getFilterSourceFromFilterBean(numberTopNFilterBean), numberTopNFilterBean.getFilterValue());
                    }

                    // Bottom-N with a static count string.
                    @Override
                    public Filter visit(NumberBottomNFilterBean numberBottomNFilterBean) {
                        return createBottomNFilter(getFilterSourceFromFilterBean(numberBottomNFilterBean), numberBottomNFilterBean.getFilterValue());
                    }

                    /**=========================与string类型相关==========================*/
                    //value%=string 数值属于给定字符串
                    @Override
                    public Filter visit(NumberBelongStringFilterBean numberBelongStringFilterBean) {
                        // Number fields compared to listed strings use the string membership
                        // filters, with the bean's values and type code.
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberBelongStringFilterBean);
                        return new com.solberix.base.api.widget.filter.StringBelongFilter(filterSource, numberBelongStringFilterBean.getFilterValue().getValue(), numberBelongStringFilterBean.getFilterValue().getType());
                    }

                    //value!%=string 数值不属于给定字符串
                    @Override
                    public Filter visit(NumberNoBelongStringFilterBean numberNoBelongStringFilterBean) {
                        // Negated string membership for a number field.
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberNoBelongStringFilterBean);
                        return new com.solberix.base.api.widget.filter.StringNotBelongFilter(filterSource, numberNoBelongStringFilterBean.getFilterValue().getValue(), numberNoBelongStringFilterBean.getFilterValue().getType());
                    }

                    //value==widget数值是否存在于给定控件的数值控件中
                    @Override
                    public Filter visit(NumberBelongWidgetFilterBean numberBelongWidgetFilterBean) {
                        // Produced entirely from the controller widget identified by the bean,
                        // through getFilterFromController.
                        String widgetId = numberBelongWidgetFilterBean.getFilterValue().getWidgetId();
                        return getFilterFromController(widgetId);
                    }

                    //value==widget
                    @Override
                    public Filter visit(NumberEqualToWidgetFilterBean numberEqualToWidgetFilterBean) {
                        // Reads the widget as a number; a failed conversion blocks every row.
                        FineWidget widget = getFineWidget(numberEqualToWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberEqualToWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            // An empty or null result does not return early. The equal filter is
                            // built with a null value, and its effect is decided by that filter.
                            return new com.solberix.base.api.widget.filter.NumberEqualFilter(filterSource, isRightAndNotNullResult(transformResult) ? transformResult.getResult().doubleValue() : null);
                        }
                    }

                    //value!=widget
                    @Override
                    public Filter visit(NumberNotEqualToWidgetFilterBean numberNotEqualToWidgetFilterBean) {
                        // Not-equal counterpart, with the same null-value fallthrough for empty
                        // results.
                        FineWidget widget = getFineWidget(numberNotEqualToWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberNotEqualToWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new com.solberix.base.api.widget.filter.NumberNotEqualFilter(filterSource, isRightAndNotNullResult(transformResult) ? transformResult.getResult().doubleValue() : null);
                        }
                    }

                    //value>widget
                    @Override
                    public Filter visit(NumberLargeWidgetFilterBean numberLargeWidgetFilterBean) {
                        // Greater-than against the widget number. The flag is false here and true
                        // in the or-equal visit.
                        FineWidget widget = getFineWidget(numberLargeWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberLargeWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new com.solberix.base.api.widget.filter.NumberLargeFilter(filterSource, isRightAndNotNullResult(transformResult) ? transformResult.getResult().doubleValue() : null, false);
                        }
                    }

                    //value>=widget
                    @Override
                    public Filter visit(NumberLargeOrEqualWidgetFilterBean numberLargeOrEqualWidgetFilterBean) {
                        // Inclusive greater-than against the widget number.
                        FineWidget widget = getFineWidget(numberLargeOrEqualWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberLargeOrEqualWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new com.solberix.base.api.widget.filter.NumberLargeFilter(filterSource, isRightAndNotNullResult(transformResult) ? transformResult.getResult().doubleValue() : null, true);
                        }
                    }

                    //value<widget
                    @Override
                    public Filter visit(NumberSmallWidgetFilterBean numberSmallWidgetFilterBean) {
                        // Less-than against the widget number, with a null value when the result
                        // is empty.
                        FineWidget widget = getFineWidget(numberSmallWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberSmallWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new com.solberix.base.api.widget.filter.NumberLessFilter(filterSource, isRightAndNotNullResult(transformResult) ? transformResult.getResult().doubleValue() : null, false);
                        }
                    }

                    //value<=widget
                    @Override
                    public Filter visit(NumberSmallOrEqualWidgetFilterBean numberSmallOrEqualWidgetFilterBean) {
                        // Inclusive less-than against the widget number.
                        FineWidget widget = getFineWidget(numberSmallOrEqualWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberSmallOrEqualWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new com.solberix.base.api.widget.filter.NumberLessFilter(filterSource, isRightAndNotNullResult(transformResult) ? transformResult.getResult().doubleValue() : null, true);
                        }
                    }

                    //value-top-n==widget
                    @Override
                    public Filter visit(NumberTopNWidgetFilterBean numberTopNWidgetFilterBean) {
                        // Top-N count from the widget, truncated by intValue. Null is returned
                        // when the widget gives no value.
                        FineWidget widget = getFineWidget(numberTopNWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberTopNWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else if (isRightAndNotNullResult(transformResult)) {
                            return new TopNFilter(filterSource, transformResult.getResult().intValue());
                        }
                        return null;
                    }

                    //value-bottom-n==widget
                    @Override
                    public Filter visit(NumberBottomNWidgetFilterBean numberBottomNWidgetFilterBean) {
                        // Bottom-N count from the widget, with the same outcomes as top-N.
                        FineWidget widget = getFineWidget(numberBottomNWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberBottomNWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else if (isRightAndNotNullResult(transformResult)) {
                            return new BottomNFilter(filterSource, transformResult.getResult().intValue());
                        }
                        return null;
                    }

                    // value%=widget
                    @Override
                    public Filter visit(NumberBelongStringValueWidgetFilterBean numberBelongStringValueWidgetFilterBean) {
                        // Membership of the number field's text in the widget's string list, using
                        // the fixed type code 1.
                        FineWidget widget = getFineWidget(numberBelongStringValueWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<List<String>> transformResult = ControllerValueUtils.getStringListValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberBelongStringValueWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new com.solberix.base.api.widget.filter.StringBelongFilter(filterSource, transformResult.getResult(), 1);
                        }
                    }

                    // value!%=widget
                    @Override
                    public Filter visit(NumberNotBelongStringValueWidgetFilterBean numberNotBelongStringValueWidgetFilterBean) {
                        // Negated membership in the widget's string list. A failed conversion
                        // still blocks every row.
                        FineWidget widget = getFineWidget(numberNotBelongStringValueWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<List<String>> transformResult = ControllerValueUtils.getStringListValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(numberNotBelongStringValueWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new com.solberix.base.api.widget.filter.StringNotBelongFilter(filterSource, transformResult.getResult(), 1);
                        }
                    }
                });
            }

            // String beans mirror the other families: static values come from the bean, or values
            // are read from a controller widget.
            @Override
            public <STRING_VALUE> Filter visit(AbstractStringFilterBean<STRING_VALUE> abstractStringFilterBean) {
                return abstractStringFilterBean.accept(new StringFilterBeanVisitor<Filter>() {

                    /**======================字符与字符===================**/
                    @Override
                    public Filter visit(StringBelongFilterBean stringBelongFilterBean) {
                        // Membership with the value list and type code taken from the bean's value
                        // object, which is dereferenced without a null check.
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringBelongFilterBean);
                        return new com.solberix.base.api.widget.filter.StringBelongFilter(filterSource, stringBelongFilterBean.getFilterValue().getValue(), stringBelongFilterBean.getFilterValue().getType());
                    }

                    @Override
                    public Filter visit(StringNoBelongFilterBean stringNoBelongFilterBean) {
                        // Negated membership under the same rules.
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringNoBelongFilterBean);
                        return new com.solberix.base.api.widget.filter.StringNotBelongFilter(filterSource, stringNoBelongFilterBean.getFilterValue().getValue(), stringNoBelongFilterBean.getFilterValue().getType());
                    }

                    /**==============VALUE===================**/
                    @Override
                    public Filter visit(StringContainFilterBean stringContainFilterBean) {
                        // Contain, prefix and suffix tests pass the bean's string straight
                        // through, with no emptiness check here.
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringContainFilterBean);
                        return new StringContainFilter(filterSource, stringContainFilterBean.getFilterValue());
                    }

                    @Override
                    public Filter visit(StringNoContainFilterBean stringNoContainFilterBean) {
                        // Negated contain with the bean's string.
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringNoContainFilterBean);
                        return new StringNotContainFilter(filterSource, stringNoContainFilterBean.getFilterValue());
                    }

                    @Override
                    public Filter visit(StringBeginWithFilterBean stringBeginWithFilterBean) {
                        // Prefix test with the bean's string.
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringBeginWithFilterBean);
                        return new StringBeginWithFilter(filterSource, stringBeginWithFilterBean.getFilterValue());
                    }

                    @Override
                    public Filter visit(StringNoBeginWithFilterBean stringNoBeginWithFilterBean) {
                        // Negated prefix test with the bean's string.
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringNoBeginWithFilterBean);
                        return new StringNotBeginWithFilter(filterSource, stringNoBeginWithFilterBean.getFilterValue());
                    }

                    @Override
                    public Filter visit(StringEndWithFilterBean stringEndWithFilterBean) {
                        // Suffix test with the bean's string.
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringEndWithFilterBean);
                        return new StringEndWithFilter(filterSource, stringEndWithFilterBean.getFilterValue());
                    }

                    @Override
                    public Filter visit(StringNoEndWithFilterBean stringNoEndWithFilterBean) {
                        // Negated suffix test with the bean's string.
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringNoEndWithFilterBean);
                        return new StringNotEndWithFilter(filterSource, stringNoEndWithFilterBean.getFilterValue());
                    }

                    @Override
                    public Filter visit(StringNullFilterBean stringNullFilterBean) {
                        // String fields use the string-specific null filters rather than the
                        // generic ones used for date and number fields.
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringNullFilterBean);
                        return new StringIsNullFilter(filterSource);
                    }

                    @Override
                    public Filter visit(StringNotNullFilterBean stringNotNullFilterBean) {
                        // String-specific not-null filter.
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringNotNullFilterBean);
                        return new StringNotNullFilter(filterSource);
                    }

                    @Override
                    public Filter visit(StringTopNFilterBean stringTopNFilterBean) {
                        // Top-N with a static count string; an empty count gives null.
                        return createTopNFilter(getFilterSourceFromFilterBean(stringTopNFilterBean), stringTopNFilterBean.getFilterValue());
                    }

                    @Override
                    public Filter visit(StringBottomNFilterBean stringBottomNFilterBean) {
                        // Bottom-N with a static count string.
                        return createBottomNFilter(getFilterSourceFromFilterBean(stringBottomNFilterBean), stringBottomNFilterBean.getFilterValue());
                    }

                    @Override
                    public Filter visit(StringBelongWidgetFilterBean stringBelongWidgetFilterBean) {
                        // Membership against a controller widget is built entirely from the widget
                        // via getFilterFromController.
                        String widgetId = stringBelongWidgetFilterBean.getFilterValue().getWidgetId();
                        return getFilterFromController(widgetId);
                    }

                    @Override
                    public Filter visit(StringNotBelongWidgetFilterBean stringNotBelongWidgetFilterBean) {
                        // Takes the same path as the belong visit, so the returned filter depends
                        // only on what the widget's own visitor builds.
                        String widgetId = stringNotBelongWidgetFilterBean.getFilterValue().getWidgetId();
                        return getFilterFromController(widgetId);
                    }

                    @Override
                    public Filter visit(StringContainWidgetFilterBean stringContainWidgetFilterBean) {
                        // Contain test against the widget's single string value. Only a failed
                        // conversion is special-cased.
                        FineWidget widget = getFineWidget(stringContainWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringContainWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringContainFilter(filterSource, transformResult.getResult());
                        }
                    }

                    @Override
                    public Filter visit(StringNotContainWidgetFilterBean stringNotContainWidgetFilterBean) {
                        // Negated contain against the widget string. A failed conversion blocks
                        // every row.
                        FineWidget widget = getFineWidget(stringNotContainWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringNotContainWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringNotContainFilter(filterSource, transformResult.getResult());
                        }
                    }

                    @Override
                    public Filter visit(StringBeginWithWidgetFilterBean stringBeginWithWidgetFilterBean) {
                        // Prefix test against the widget string.
                        FineWidget widget = getFineWidget(stringBeginWithWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringBeginWithWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringBeginWithFilter(filterSource, transformResult.getResult());
                        }
                    }

                    @Override
                    public Filter visit(StringNotBeginWithWidgetFilterBean stringNotBeginWithWidgetFilterBean) {
                        // Negated prefix test against the widget string.
                        FineWidget widget = getFineWidget(stringNotBeginWithWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringNotBeginWithWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringNotBeginWithFilter(filterSource, transformResult.getResult());
                        }
                    }

                    @Override
                    public Filter visit(StringEndWithWidgetFilterBean stringEndWithWidgetFilterBean) {
                        // Suffix test against the widget string.
                        FineWidget widget = getFineWidget(stringEndWithWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringEndWithWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringEndWithFilter(filterSource, transformResult.getResult());
                        }
                    }

                    @Override
                    public Filter visit(StringNotEndWithWidgetFilterBean stringNotEndWithWidgetFilterBean) {
                        // Negated suffix test against the widget string.
                        FineWidget widget = getFineWidget(stringNotEndWithWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<String> transformResult = ControllerValueUtils.getStringValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringNotEndWithWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new StringNotEndWithFilter(filterSource, transformResult.getResult());
                        }
                    }


                    @Override
                    public Filter visit(StringTopNWidgetFilterBean stringTopNWidgetFilterBean) {
                        // Top-N count from the widget's number. A value of 2.9 gives N = 2, and an
                        // empty result gives null.
                        FineWidget widget = getFineWidget(stringTopNWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringTopNWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else if (isRightAndNotNullResult(transformResult)) {
                            return new TopNFilter(filterSource, transformResult.getResult().intValue());
                        }
                        return null;
                    }

                    @Override
                    public Filter visit(StringBottomNWidgetFilterBean stringBottomNWidgetFilterBean) {
                        // Bottom-N count from the widget's number, with the same outcomes.
                        FineWidget widget = getFineWidget(stringBottomNWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<Number> transformResult = ControllerValueUtils.getNumberValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringBottomNWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else if (isRightAndNotNullResult(transformResult)) {
                            return new BottomNFilter(filterSource, transformResult.getResult().intValue());
                        }
                        return null;
                    }

                    @Override
                    public Filter visit(StringBelongStringWidgetFilterBean stringBelongStringWidgetFilterBean) {
                        // Membership in the widget's string list with the fixed type code 1.
                        FineWidget widget = getFineWidget(stringBelongStringWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<List<String>> transformResult = ControllerValueUtils.getStringListValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringBelongStringWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new com.solberix.base.api.widget.filter.StringBelongFilter(filterSource, transformResult.getResult(), 1);
                        }
                    }

                    @Override
                    public Filter visit(StringNotBelongStringWidgetFilterBean stringNotBelongStringWidgetFilterBean) {
                        // Negated membership in the widget's string list. A failed conversion
                        // gives a FalseFilter.
                        FineWidget widget = getFineWidget(stringNotBelongStringWidgetFilterBean.getFilterValue());
                        ControllerValue controllerValue = ControllerValueUtils.getControllerValue(widget);
                        ControllerResult<List<String>> transformResult = ControllerValueUtils.getStringListValue(controllerValue);
                        FilterSource filterSource = getFilterSourceFromFilterBean(stringNotBelongStringWidgetFilterBean);
                        if (isFailedResult(transformResult)) {
                            return new FalseFilter(filterSource);
                        } else {
                            return new com.solberix.base.api.widget.filter.StringNotBelongFilter(filterSource, transformResult.getResult(), 1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Converts one value listed by DateRangeTranslator to the string form compared by the
     * membership filters. A Date at 86,400,000 ms becomes "86400000", and the Integer 3 becomes
     * "3". Any other type becomes null, which is kept in the list as a null entry.
     */
    private String getDateGroupString(Object value) {
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Integer) {
            return String.valueOf(value);
        }
        return null;
    }


    /**
     * True only when the conversion produced a right result carrying a non-null value. The visits
     * check this before calling intValue or doubleValue on the result.
     */
    private boolean isRightAndNotNullResult(ControllerResult<?> controllerResult) {
        return CompareUtils.isEqual(controllerResult.getResultType(), ControllerResultType.RIGHT_RESULT) && controllerResult.getResult() != null;
    }

    /**
     * Recognizes a conversion failure. Every widget-fed visit maps this case to a FalseFilter.
     */
    private boolean isFailedResult(ControllerResult<?> controllerResult) {
        return CompareUtils.isEqual(controllerResult.getResultType(), ControllerResultType.TRANSFORM_FAILED);
    }


    /**
     * Recognizes a widget with no selected value. Only the date-group visits test for it
     * explicitly.
     */
    private boolean isEmptyResult(ControllerResult<?> controllerResult) {
        return CompareUtils.isEqual(controllerResult.getResultType(), ControllerResultType.EMPTY_RESULT);
    }


    /**
     * Looks up the widget by id, checks it with WidgetFilterUsableChecker, and lets
     * ControllerWidgetToFilterVisitor build the filter. An unknown id, a widget failing the check,
     * or any exception thrown while visiting each return null, which a combine drops.
     */
    private Filter getFilterFromController(String widgetId) {
        if (widgetContext.getControllerWidgetMap().containsKey(widgetId)) {
            FineWidget fineWidget = widgetContext.getControllerWidgetMap().get(widgetId);
            if (new WidgetFilterUsableChecker().check(fineWidget)) {
                try {
                    ControllerWidgetToFilterVisitor controllerWidgetToFilterVisitor = new ControllerWidgetToFilterVisitor();
                    return fineWidget.accept(controllerWidgetToFilterVisitor);
                } catch (Exception e) {
                    // The exception is logged at error level with its message and stack, and the
                    // visit continues by returning null.
                    FineLoggerFactory.getLogger().error("unsupported controller widget : " + e.getMessage(), e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The count is parsed by getRealNFilterValue. A null or empty string gives no filter, and a
     * parsed count N gives a BottomNFilter with N.
     */
    @Nullable
    private Filter createBottomNFilter(FilterSource filterSource, String filterValue) {
        Integer topN = getRealNFilterValue(filterValue);
        return topN == null ? null : new BottomNFilter(filterSource, topN);
    }

    /**
     * Same parsing as the bottom-N helper, producing a TopNFilter with the parsed count.
     */
    @Nullable
    private Filter createTopNFilter(FilterSource filterSource, String filterValue) {
        Integer bottomN = getRealNFilterValue(filterValue);
        return bottomN == null ? null : new TopNFilter(filterSource, bottomN);
    }

    /**
     * A null or empty string gives null. parseInt runs before the check, so "2.5" throws
     * NumberFormatException there, while "5" parses to 5, matches its double reading 5.0 and is
     * returned.
     */
    private Integer getRealNFilterValue(String filterValue) {
        Integer filterNumber = null;
        if (filterValue != null && StringUtils.isNotEmpty(filterValue)) {
            filterNumber = Integer.parseInt(filterValue);
            if (isIllegalN(filterValue)) {
                throw new EngineException("Top or bottom N is not positive integer !");
            }
        }
        return filterNumber;
    }

    /**
     * Compares the integer and double readings of the same string. It is reached only after
     * parseInt has already accepted the string.
     */
    private boolean isIllegalN(String filterValue) {
        return Integer.parseInt(filterValue) != Double.parseDouble(filterValue);
    }

    /**
     * Null or empty text gives null, so "" becomes null and "12.5" becomes 12.5. Non-numeric text
     * throws NumberFormatException.
     */
    private Double parseDouble(String s) {
        return StringUtils.isEmpty(s) ? null : Double.parseDouble(s);
    }

    /**
     * Builds the before or after filter for a date-widget bean from its filter type. A type other
     * than 44 or 45 throws UnsupportedEngineException naming the bean id.
     */
    private Filter getDirectFilterWithDate(AbstractFilterBean<DateWidgetBean> filterBean, FilterSource filterSource, DateSlotValue dateSlotValue) {
        int filterType = filterBean.getFilterType();
        if (CompareUtils.isEqual(44, filterType)) {
            //日期早于日期参数，如果没有设置日期参数or数据参数不合法 则是小于null
            if (checkAllNull(filterBean) || isIllegal(filterBean)) {
                // A null bound is used when the static value is entirely empty or illegal.
                // Otherwise the boundary is picked from the slot value.
                return new DateBeforeFilter(filterSource, null);
            } else {
                return new DateBeforeFilter(filterSource, DateFilterTranslator.getTimeMillsFromCalender(DateFilterTranslator.getBeforeFromDateSlotValue(dateSlotValue)));
            }
        } else if (CompareUtils.isEqual(45, filterType)) {
            //日期晚于日期参数，如果没有设置日期参数or数据参数不合法 则是大于null
            if (checkAllNull(filterBean) || isIllegal(filterBean)) {
                return new DateAfterFilter(filterSource, null);
            } else {
                // The after boundary is picked from the slot value by DateFilterTranslator and
                // converted to millis.
                return new DateAfterFilter(filterSource, DateFilterTranslator.getTimeMillsFromCalender(DateFilterTranslator.getAfterFromDateSlotValue(dateSlotValue)));
            }
        }
        throw new UnsupportedEngineException("Unsupported Bean : " + filterBean.getId());
    }

    /**
     * 静态日期值的年为空而偏移量设置了年时，视为不合法
     */
    public boolean isIllegal(AbstractFilterBean<DateWidgetBean> dateWidgetBeanAbstractFilterBean) {
        // Only a static date value held in a DateWidgetPanel is checked. Any other widget value
        // counts as legal.
        DateStaticValueBean dateStaticValueBean = getDateStaticFilterBeanValue(dateWidgetBeanAbstractFilterBean);
        if (dateStaticValueBean == null) {
            return false;
        }
        // The offset is read from the same filter value without a null check. For example, an
        // offset year of "1" with an empty static year returns true.
        DateDynamicValueBean dateDynamicValueBean = dateWidgetBeanAbstractFilterBean.getFilterValue().getOffset();
        return StringUtils.isNotEmpty(dateDynamicValueBean.getYear()) && StringUtils.isEmpty(dateStaticValueBean.getYear());
    }

    /**
     * Returns the static value only when the filter value is non-null, its widget is a
     * DateWidgetPanel, and that panel holds a DateStaticValueWrapperBean. Every other shape yields
     * null.
     */
    private DateStaticValueBean getDateStaticFilterBeanValue(AbstractFilterBean<DateWidgetBean> dateWidgetBeanAbstractFilterBean) {
        if (Objects.nonNull(dateWidgetBeanAbstractFilterBean.getFilterValue()) && dateWidgetBeanAbstractFilterBean.getFilterValue().getWidget() instanceof DateWidgetPanel) {
            DateWidgetPanel dateWidgetPanel = (DateWidgetPanel) dateWidgetBeanAbstractFilterBean.getFilterValue().getWidget();
            if (dateWidgetPanel.getValue() instanceof DateStaticValueWrapperBean) {
                return ((DateStaticValueWrapperBean) dateWidgetPanel.getValue()).getValue();
            }
        }
        return null;
    }

    /**
     * True only for a static value whose six parts are all empty: year, month, day, hour, minute
     * and second. A non-static or missing value returns false.
     */
    private boolean checkAllNull(AbstractFilterBean<DateWidgetBean> filterBean) {
        DateStaticValueBean dateStaticValueBean = getDateStaticFilterBeanValue(filterBean);
        if (dateStaticValueBean != null) {
            return StringUtils.isEmpty(dateStaticValueBean.getYear()) &&
                    StringUtils.isEmpty(dateStaticValueBean.getDay()) &&
                    StringUtils.isEmpty(dateStaticValueBean.getHour()) &&
                    StringUtils.isEmpty(dateStaticValueBean.getMinute()) &&
                    StringUtils.isEmpty(dateStaticValueBean.getMonth()) &&
                    StringUtils.isEmpty(dateStaticValueBean.getSecond());
        }
        return false;
    }


    /**
     * A non-empty target id wins and is paired with the context table. Otherwise a non-empty
     * resolved field id is paired with the table id that FieldIdUtils derives from it. With
     * neither, null is returned and passed on to the filter constructors.
     */
    private FilterSource getFilterSourceFromFilterBean(AbstractFilterBean abstractFilterBean) {
        // The field id is resolved even when a target id is present, so a failed lookup is still
        // logged although its result goes unused.
        String fieldId = getRealFiledId(abstractFilterBean.getFieldId());
        String targetId = abstractFilterBean.getTargetId();
        if (!StringUtils.isEmpty(targetId)) {
            return new com.solberix.base.api.widget.filter.source.TargetFilterSource(targetId, widgetContext.getTableId());
        } else if (!StringUtils.isEmpty(fieldId)) {
            return new DefaultFieldFilterSource(fieldId, FieldIdUtils.getTableIdByFieldID(fieldId));
        }
        return null;
    }

    /**
     * Resolves the bean's field id through the config cell of the cell provider for the context's
     * table name. Empty input gives null without a lookup, and an EngineException from the lookup
     * is logged at info level and also gives null.
     */
    private String getRealFiledId(String filterFieldId) {
        String fieldId = null;
        try {
            fieldId = StringUtils.isEmpty(filterFieldId) ? null : WidgetCellCreator
                    .getCellProviderByTable(widgetContext.getTableName()).getConfigWidgetCell().getRealFieldId(filterFieldId);
        } catch (EngineException ignore) {
            FineLoggerFactory.getLogger().info(ignore.getMessage());
        }
        return fieldId;
    }


    /**
     * Recognizes a widget selection that can match no row.
     */
    private boolean isFalseDateSlotValue(DateSlotValue dateSlotValue) {
        return dateSlotValue instanceof FalseSingleDateSlotValue;
    }


    /**
     * Recognizes a widget that has no selection.
     */
    private boolean isNullDateSlotValue(DateSlotValue dateSlotValue) {
        return dateSlotValue instanceof NullDateSlotValue;
    }

    /**
     * A null bean gives null. An id missing from the controller map also yields null from the
     * lookup, and callers pass that widget on to ControllerValueUtils.
     */
    private FineWidget getFineWidget(WidgetIdBean widgetIdBean) {
        if (widgetIdBean == null) {
            return null;
        }
        return widgetContext.getControllerWidgetMap().get(widgetIdBean.getWidgetId());
    }
}
