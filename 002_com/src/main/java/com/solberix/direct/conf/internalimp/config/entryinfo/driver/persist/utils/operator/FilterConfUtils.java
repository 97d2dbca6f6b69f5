/*
 * Converts the filter beans of a filter operator into persisted conf objects, descending into
 * combined AND/OR filters. parseToConf and parseToFilters walk a list of filters, and parseFilter
 * turns each one into a conf through a new FilterConfParser before copying the field, filter and
 * target ids onto it. FilterConfParser dispatches through nested visitors: first on combined,
 * single, empty or formula filters, then for single filters on date, number or string kind, and
 * last on the concrete filter type. Nested value objects such as date ranges, date widgets, number
 * intervals and belong lists are rebuilt by private helpers that return null for null input, so an
 * absent value stays absent in the conf. Nothing is kept between calls; each parser is created for
 * one filter and then dropped.
 */
package com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.FilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.FilterOperatorBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateAfterFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateBeforeFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateBeginWithFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateBelongFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateBelongStringFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateBottomNFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateContainFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateEndWithFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateEqualFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoBeginWithFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoBelongFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoBelongStringFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoContainFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoEndWithFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoEqualFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNotNullFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNullFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateTopNFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateDynamicFilterBeanValueConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateStaticFilterBeanValueConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.EmptyDateFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateAfterWidgetFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateBeforeWidgetFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateBelongWidgetFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateEqualWidgetFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateNoBelongWidgetFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateNoEqualWidgetFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateWidgetBelongValueFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateRangeOffsetConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateRangeValueBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetBeanValueConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetIntervalConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetPanelConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberBelongFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberBelongStringFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberBelongWidgetFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberBottomNFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberEqualFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberLargeFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberLargeOrEqualFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberNoBelongFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberNoBelongStringFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberNoEqualFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberNotNullFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberNullFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberSmallFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberSmallOrEqualFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.NumberTopNFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberSelectedFilterValueBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberValueConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.other.EmptyFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.other.EmptyFormulaFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.other.FormulaFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.other.GeneraAndFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.other.GeneraOrFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringBeginWithFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringBelongFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringBelongWidgetFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringBottomNFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringContainFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringEndWithFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringNoBeginWithFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringNoBelongFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringNoContainFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringNoEndWithFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringNotBelongWidgetFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringNotNullFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringNullFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.StringTopNFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.solberix.foundation.api.bean.filter.CombineFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.SingleFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.CombineAndFilterBean;
import com.solberix.foundation.api.bean.filter.basic.CombineFilterBean;
import com.solberix.foundation.api.bean.filter.basic.CombineOrFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;
import com.solberix.foundation.api.bean.filter.date.AbstractDateFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateAfterFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateAfterWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeforeFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeforeWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateContainFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEqualFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEqualWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.date.DateNoBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoContainFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEqualFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEqualWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNotNullFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNullFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateTopNFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateWidgetBelongValueFilterBean;
import com.solberix.foundation.api.bean.filter.number.AbstractNumberFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.number.NumberLargeFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberLargeOrEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNotNullFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNullFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberSmallFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberSmallOrEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberTopNFilterBean;
import com.solberix.foundation.api.bean.filter.string.AbstractStringFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBelongFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringContainFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.string.StringNoBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoContainFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNotBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNotNullFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNullFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringTopNFilterBean;
import com.solberix.foundation.api.bean.value.date.DateDynamicValueBean;
import com.solberix.foundation.api.bean.value.date.DateDynamicValueWrapperBean;
import com.solberix.foundation.api.bean.value.date.DateRangeValueBean;
import com.solberix.foundation.api.bean.value.date.DateStaticValueWrapperBean;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.solberix.foundation.api.bean.value.date.DateWidgetBean;
import com.solberix.foundation.api.bean.value.date.DateWidgetBeanValue;
import com.solberix.foundation.api.bean.value.date.DateWidgetInterval;
import com.solberix.foundation.api.bean.value.date.DateWidgetPanel;
import com.solberix.foundation.api.bean.value.number.NumberSelectedFilterValueBean;
import com.solberix.foundation.api.bean.value.number.NumberValue;
import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Static conversion methods only; every call builds new conf objects and keeps no state, so calls
 * from several threads share nothing held by this class.
 */
public class FilterConfUtils {
    /**
     * Wraps the converted filter list in a new FilterOperatorBeanConf. The bean is dereferenced
     * without a check, so callers must pass a non-null FilterOperatorBean; a null filter list
     * inside it is handled by parseToFilters and gives an empty list.
     */
    public static FilterOperatorBeanConf parseToConf(FilterOperatorBean bean) {
        FilterOperatorBeanConf conf = new FilterOperatorBeanConf();
        // The conf gets a list even when the operator has no filters, so readers of the conf never
        // have to handle a missing list at this level.
        conf.setFilters(parseToFilters(bean.getValue()));
        return conf;
    }

    /**
     * Returns a new list with one entry per input filter, in input order, so its size matches the
     * input size. Entries can be null, because parseFilter gives null for a null filter or a
     * failed conversion and that null is added as it is. Example: [AND(x, y), null] gives
     * [GeneraAndFilterBeanConf with filters [conf of x, conf of y], null]. The combine visitors
     * also call this method, so it is the recursion point for nested filters.
     */
    public static List<FilterBeanConf> parseToFilters(List<FilterBean> value) {
        // Whatever NullUtils reports as null is treated as having no filters, and the result is
        // then an empty list, not null.
        if (NullUtils.isNull(value)) {
            // A new list is returned each time, so a caller that adds to the result does not
            // change any other caller's list.
            return new ArrayList<FilterBeanConf>();
        }
        List<FilterBeanConf> confList = new ArrayList<FilterBeanConf>();
        // When called from a combine visitor the list comes from a raw cast, so an element that is
        // not a FilterBean throws ClassCastException in this loop; that exception reaches the
        // enclosing parseFilter, which then returns null for the whole combined filter.
        for (FilterBean filter : value) {
            // Each element goes through parseFilter on its own, so one failing child leaves a null
            // entry here and does not stop the rest of the list from being converted.
            confList.add(parseFilter(filter));
        }
        return confList;
    }

    /**
     * Converts one filter and copies its ids. It returns null for a null filter and for any
     * exception raised during conversion, including exceptions thrown deep in the nested visitors
     * or the value helpers, such as a null widget value being dereferenced by the widget-id
     * visitors.
     */
    private static FilterBeanConf parseFilter(FilterBean filter) {
        if (NullUtils.isNull(filter)) {
            return null;
        }
        try {
            // A new parser is built for each filter; it has no fields, so instances are
            // interchangeable. accept performs the double dispatch that selects the visit overload
            // matching the filter's runtime kind.
            AbstractFilterBeanConf conf = filter.accept(new FilterConfParser());
            // The ids are read from AbstractFilterBean, not from the FilterBean interface, which
            // is why the cast is made; a FilterBean that is not an AbstractFilterBean throws
            // ClassCastException here, and the method logs it and returns null.
            AbstractFilterBean bean = (AbstractFilterBean) filter;
            // The ids are set only after the visitor returns, so the per-type visit methods never
            // copy them. Nested children get their ids the same way, because parseToFilters sends
            // them back through this method.
            conf.setFieldId(bean.getFieldId());
            conf.setFilterId(bean.getId());
            conf.setTargetId(bean.getTargetId());
            return conf;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
        }
        // Reached only after a logged exception; the null check above returns earlier for a null
        // filter.
        return null;
    }

    /**
     * Visitor that maps each filter bean type to a new conf of the matching type and fills in its
     * filterValue. The confs it returns carry no ids, since parseFilter adds them. The private
     * helpers convert nested value beans and are shared by the date, number and string visitors,
     * so a change to one helper affects every filter type that uses it.
     */
    private static class FilterConfParser implements FilterBeanVisitor<AbstractFilterBeanConf> {

        /**
         * Copies type, assist and value of a belong-list value into a new conf; null input gives
         * null. It serves the string, number and date belong-string visitors and the string belong
         * and no-belong visitors.
         */
        private StringBelongFilterValueBeanConf parseStringBelong(StringBelongFilterValueBean filterValue) {
            if (NullUtils.isNull(filterValue)) {
                return null;
            }
            StringBelongFilterValueBeanConf conf = new StringBelongFilterValueBeanConf();
            conf.setType(filterValue.getType());
            conf.setAssist(filterValue.getAssist());
            conf.setValue(filterValue.getValue());
            return conf;
        }

        /**
         * Copies a numeric interval: min, max and whether each bound is closed, with isClosemin
         * going to setCloseMin and isClosemax to setCloseMax. Null input gives null. Only the
         * number belong and no-belong visitors use it.
         */
        private NumberValueConf parseNumberValue(NumberValue filterValue) {
            if (NullUtils.isNull(filterValue)) {
                return null;
            }
            NumberValueConf conf = new NumberValueConf();
            conf.setCloseMax(filterValue.isClosemax());
            conf.setCloseMin(filterValue.isClosemin());
            conf.setMax(filterValue.getMax());
            conf.setMin(filterValue.getMin());
            return conf;
        }

        /**
         * Combined filters dispatch once more to tell AND from OR. Each branch stores the bean's
         * filter type as the conf's filterValue and converts the child filters recursively.
         */
        @Override
        public AbstractFilterBeanConf visit(CombineFilterBean combineFilterBean) {
            return combineFilterBean.accept(new CombineFilterBeanVisitor<AbstractFilterBeanConf>() {
                @Override
                public AbstractFilterBeanConf visit(CombineAndFilterBean generaAndFilterBean) {
                    GeneraAndFilterBeanConf conf = new GeneraAndFilterBeanConf();
                    // The conf's filterValue holds the result of getFilterType, not the children;
                    // the children are stored separately through setFilters.
                    conf.setFilterValue(generaAndFilterBean.getFilterType());
                    // getFilterValue is cast to a raw List and passed to parseToFilters, so
                    // children go through the same path as top-level filters, ids included, and a
                    // null child list becomes an empty list. Depth is bounded only by the call
                    // stack, since each level of nesting adds a round of accept and parseToFilters
                    // calls.
                    conf.setFilters(parseToFilters((List) generaAndFilterBean.getFilterValue()));
                    return conf;
                }

                @Override
                public AbstractFilterBeanConf visit(CombineOrFilterBean generaOrFilterBean) {
                    // Same shape as the AND branch; only the conf class differs.
                    GeneraOrFilterBeanConf conf = new GeneraOrFilterBeanConf();
                    conf.setFilterValue(generaOrFilterBean.getFilterType());
                    // The same raw cast and recursion as in the AND branch; a child that fails
                    // conversion leaves a null entry in this conf's filter list.
                    conf.setFilters(parseToFilters((List) generaOrFilterBean.getFilterValue()));
                    return conf;
                }
            });
        }

        /**
         * Single filters are split by value kind into date, number and string visitors, and each
         * inner visitor then picks the conf class for the concrete filter type.
         */
        @Override
        public <VALUE> AbstractFilterBeanConf visit(SingleFilterBean<VALUE> singleFilterBean) {
            return singleFilterBean.accept(new SingleFilterBeanVisitor<AbstractFilterBeanConf>() {
                @Override
                public <DATE_VALUE> AbstractFilterBeanConf visit(AbstractDateFilterBean<DATE_VALUE> abstractDateFilterBean) {
                    return abstractDateFilterBean.accept(new DateFilterBeanVisitor<AbstractFilterBeanConf>() {
                        @Override
                        public AbstractFilterBeanConf visit(DateNoBelongFilterBean bean) {
                            DateNoBelongFilterBeanConf conf = new DateNoBelongFilterBeanConf();
                            // The range goes through parseDateRangeValue, which converts its start
                            // and end separately, so one end can be null while the other is set.
                            conf.setFilterValue(parseDateRangeValue(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateAfterFilterBean bean) {
                            DateAfterFilterBeanConf conf = new DateAfterFilterBeanConf();
                            // parseDateFilter picks a dynamic, static or empty conf from the
                            // wrapper's runtime class; a null value stays null.
                            conf.setFilterValue(parseDateFilter(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateBeforeFilterBean bean) {
                            DateBeforeFilterBeanConf conf = new DateBeforeFilterBeanConf();
                            // Same conversion as the after filter; only the conf class differs.
                            conf.setFilterValue(parseDateFilter(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateEqualFilterBean bean) {
                            DateEqualFilterBeanConf conf = new DateEqualFilterBeanConf();
                            // Equal and no-equal use the same single-date conversion as after and
                            // before.
                            conf.setFilterValue(parseDateFilter(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNoEqualFilterBean bean) {
                            DateNoEqualFilterBeanConf conf = new DateNoEqualFilterBeanConf();
                            conf.setFilterValue(parseDateFilter(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateTopNFilterBean bean) {
                            DateTopNFilterBeanConf conf = new DateTopNFilterBeanConf();
                            // The top-N value is stored as the bean returns it, with no
                            // conversion.
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateBottomNFilterBean bean) {
                            DateBottomNFilterBeanConf conf = new DateBottomNFilterBeanConf();
                            // Stored as the bean returns it, like the top-N case.
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNullFilterBean bean) {
                            // Null and not-null filters have no value, so only the conf type is
                            // recorded; the ids are added later by parseFilter.
                            return new DateNullFilterBeanConf();
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNotNullFilterBean bean) {
                            return new DateNotNullFilterBeanConf();
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNoEqualWidgetFilterBean bean) {
                            DateNoEqualWidgetFilterBeanConf conf = new DateNoEqualWidgetFilterBeanConf();
                            // Every widget-based date filter goes through parseDateWidget, which
                            // also converts the widget's offset and its own value.
                            conf.setFilterValue(parseDateWidget(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateBelongFilterBean bean) {
                            DateBelongFilterBeanConf conf = new DateBelongFilterBeanConf();
                            // Belong uses the same range conversion as no-belong.
                            conf.setFilterValue(parseDateRangeValue(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateAfterWidgetFilterBean bean) {
                            DateAfterWidgetFilterBeanConf conf = new DateAfterWidgetFilterBeanConf();
                            // After-widget uses the same widget conversion as the other widget
                            // filters; only the conf class differs.
                            conf.setFilterValue(parseDateWidget(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateBeforeWidgetFilterBean bean) {
                            DateBeforeWidgetFilterBeanConf conf = new DateBeforeWidgetFilterBeanConf();
                            conf.setFilterValue(parseDateWidget(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateEqualWidgetFilterBean bean) {
                            DateEqualWidgetFilterBeanConf conf = new DateEqualWidgetFilterBeanConf();
                            conf.setFilterValue(parseDateWidget(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNoBelongWidgetFilterBean bean) {
                            DateNoBelongWidgetFilterBeanConf conf = new DateNoBelongWidgetFilterBeanConf();
                            conf.setFilterValue(parseDateWidget(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateBelongWidgetFilterBean bean) {
                            DateBelongWidgetFilterBeanConf conf = new DateBelongWidgetFilterBeanConf();
                            // Belong-widget uses parseDateWidget, unlike the number and string
                            // belong-widget filters, which keep only a widget id.
                            conf.setFilterValue(parseDateWidget(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateBelongStringFilterBean bean) {
                            DateBelongStringFilterBeanConf conf = new DateBelongStringFilterBeanConf();
                            // A date filter can also hold a string belong list; it is converted by
                            // the same helper as the string belong filters.
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNoBelongStringFilterBean bean) {
                            DateNoBelongStringFilterBeanConf conf = new DateNoBelongStringFilterBeanConf();
                            // Same helper as the belong-string case above.
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateContainFilterBean bean) {
                            DateContainFilterBeanConf conf = new DateContainFilterBeanConf();
                            // Contain, no-contain, begin-with, no-begin-with, end-with and
                            // no-end-with date filters pass their value through unchanged.
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNoContainFilterBean bean) {
                            DateNoContainFilterBeanConf conf = new DateNoContainFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateBeginWithFilterBean bean) {
                            DateBeginWithFilterBeanConf conf = new DateBeginWithFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNoBeginWithFilterBean bean) {
                            DateNoBeginWithFilterBeanConf conf = new DateNoBeginWithFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNoEndWithFilterBean bean) {
                            DateNoEndWithFilterBeanConf conf = new DateNoEndWithFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateEndWithFilterBean bean) {
                            DateEndWithFilterBeanConf conf = new DateEndWithFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateWidgetBelongValueFilterBean dateWidgetBelongValueFilterBean) {
                            DateWidgetBelongValueFilterBeanConf conf = new DateWidgetBelongValueFilterBeanConf();
                            // Only the widget id is kept. A null filter value throws
                            // NullPointerException here, which parseFilter catches, so the whole
                            // filter becomes null.
                            conf.setFilterValue(dateWidgetBelongValueFilterBean.getFilterValue().getWidgetId());
                            return conf;
                        }
                    });
                }

                @Override
                public <NUMBER_VALUE> AbstractFilterBeanConf visit(AbstractNumberFilterBean<NUMBER_VALUE> abstractNumberFilterBean) {
                    return abstractNumberFilterBean.accept(new NumberFilterBeanVisitor<AbstractFilterBeanConf>() {
                        @Override
                        public AbstractFilterBeanConf visit(NumberBelongFilterBean bean) {
                            NumberBelongFilterBeanConf conf = new NumberBelongFilterBeanConf();
                            // The interval helper returns null for a null value, so a belong
                            // filter with no range is kept with a null filterValue.
                            conf.setFilterValue(parseNumberValue(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberNoBelongFilterBean bean) {
                            NumberNoBelongFilterBeanConf conf = new NumberNoBelongFilterBeanConf();
                            conf.setFilterValue(parseNumberValue(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberBelongStringFilterBean bean) {
                            NumberBelongStringFilterBeanConf conf = new NumberBelongStringFilterBeanConf();
                            // Number filters can also hold a string belong list, converted by the
                            // same helper as the string filters.
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberNoBelongStringFilterBean bean) {
                            NumberNoBelongStringFilterBeanConf conf = new NumberNoBelongStringFilterBeanConf();
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberEqualFilterBean bean) {
                            NumberEqualFilterBeanConf conf = new NumberEqualFilterBeanConf();
                            // Equal and no-equal keep the bean's value as it is; unlike the
                            // comparison filters, no selected-value conversion is applied.
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberNoEqualFilterBean bean) {
                            NumberNoEqualFilterBeanConf conf = new NumberNoEqualFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberLargeFilterBean bean) {
                            NumberLargeFilterBeanConf conf = new NumberLargeFilterBeanConf();
                            // Large, large-or-equal, small and small-or-equal all go through
                            // parseNumberSelectValue, so they share one value shape.
                            conf.setFilterValue(parseNumberSelectValue(bean.getFilterValue()));
                            return conf;
                        }

                        // Copies type and value into a new conf; null input gives null. It is
                        // declared inside the anonymous number visitor, so only the number visits
                        // can call it.
                        private NumberSelectedFilterValueBeanConf parseNumberSelectValue(NumberSelectedFilterValueBean filterValue) {
                            if (NullUtils.isNull(filterValue)) {
                                return null;
                            }
                            NumberSelectedFilterValueBeanConf conf = new NumberSelectedFilterValueBeanConf();
                            conf.setType(filterValue.getType());
                            conf.setValue(filterValue.getValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberLargeOrEqualFilterBean bean) {
                            NumberLargeOrEqualFilterBeanConf conf = new NumberLargeOrEqualFilterBeanConf();
                            // Same selected-value conversion as the large filter; only the conf
                            // class differs.
                            conf.setFilterValue(parseNumberSelectValue(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberSmallFilterBean bean) {
                            NumberSmallFilterBeanConf conf = new NumberSmallFilterBeanConf();
                            conf.setFilterValue(parseNumberSelectValue(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberSmallOrEqualFilterBean bean) {
                            NumberSmallOrEqualFilterBeanConf conf = new NumberSmallOrEqualFilterBeanConf();
                            conf.setFilterValue(parseNumberSelectValue(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberNullFilterBean bean) {
                            // No value to convert; only the conf type is recorded.
                            return new NumberNullFilterBeanConf();
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberNotNullFilterBean bean) {
                            return new NumberNotNullFilterBeanConf();
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberTopNFilterBean bean) {
                            NumberTopNFilterBeanConf conf = new NumberTopNFilterBeanConf();
                            // Top-N and bottom-N keep the bean's value as it is, as the date and
                            // string top/bottom-N filters do.
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberBottomNFilterBean bean) {
                            NumberBottomNFilterBeanConf conf = new NumberBottomNFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberBelongWidgetFilterBean bean) {
                            NumberBelongWidgetFilterBeanConf conf = new NumberBelongWidgetFilterBeanConf();
                            // As in the date and string widget-belong cases, only the widget id is
                            // kept, and a null value fails the whole filter through the exception
                            // path in parseFilter.
                            conf.setFilterValue(bean.getFilterValue().getWidgetId());
                            return conf;
                        }
                    });
                }

                @Override
                public <STRING_VALUE> AbstractFilterBeanConf visit(AbstractStringFilterBean<STRING_VALUE> abstractStringFilterBean) {
                    return abstractStringFilterBean.accept(new StringFilterBeanVisitor<AbstractFilterBeanConf>() {
                        @Override
                        public AbstractFilterBeanConf visit(StringNoBelongFilterBean bean) {
                            StringNoBelongFilterBeanConf conf = new StringNoBelongFilterBeanConf();
                            // No-belong and belong share the belong-list helper and differ only in
                            // conf class.
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringBelongFilterBean bean) {
                            StringBelongFilterBeanConf conf = new StringBelongFilterBeanConf();
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringContainFilterBean bean) {
                            StringContainFilterBeanConf conf = new StringContainFilterBeanConf();
                            // Contain and the begin-with and end-with families keep the bean's
                            // value unchanged.
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringNoContainFilterBean bean) {
                            StringNoContainFilterBeanConf conf = new StringNoContainFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringBeginWithFilterBean bean) {
                            StringBeginWithFilterBeanConf conf = new StringBeginWithFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringNoBeginWithFilterBean bean) {
                            StringNoBeginWithFilterBeanConf conf = new StringNoBeginWithFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringEndWithFilterBean bean) {
                            StringEndWithFilterBeanConf conf = new StringEndWithFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringNoEndWithFilterBean bean) {
                            StringNoEndWithFilterBeanConf conf = new StringNoEndWithFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringNullFilterBean bean) {
                            // Null and not-null string filters carry no value.
                            return new StringNullFilterBeanConf();
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringNotNullFilterBean bean) {
                            return new StringNotNullFilterBeanConf();
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringTopNFilterBean bean) {
                            StringTopNFilterBeanConf conf = new StringTopNFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            // Stored as the bean returns it, as in the number and date top-N
                            // cases.
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringBottomNFilterBean bean) {
                            StringBottomNFilterBeanConf conf = new StringBottomNFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringBelongWidgetFilterBean bean) {
                            StringBelongWidgetFilterBeanConf conf = new StringBelongWidgetFilterBeanConf();
                            // Only the widget id is kept; a null value throws here and parseFilter
                            // turns the filter into null.
                            conf.setFilterValue(bean.getFilterValue().getWidgetId());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringNotBelongWidgetFilterBean bean) {
                            StringNotBelongWidgetFilterBeanConf conf = new StringNotBelongWidgetFilterBeanConf();
                            // Same as belong-widget: only the widget id is kept, with the same
                            // null behaviour.
                            conf.setFilterValue(bean.getFilterValue().getWidgetId());
                            return conf;
                        }
                    });
                }
            });
        }

        /**
         * An empty filter maps to an empty conf with no value; parseFilter still copies the ids
         * onto it.
         */
        @Override
        public AbstractFilterBeanConf visit(EmptyFilterBean bean) {
            return new EmptyFilterBeanConf();
        }

        /**
         * Copies the formula ids and the filter value as the bean returns them, without converting
         * either.
         */
        @Override
        public AbstractFilterBeanConf visit(FormulaFilterBean bean) {
            FormulaFilterBeanConf conf = new FormulaFilterBeanConf();
            conf.setFormulaIds(bean.getFormulaIds());
            conf.setFilterValue(bean.getFilterValue());
            return conf;
        }

        /**
         * Like the plain empty filter, only the conf type is recorded; parseFilter adds the ids.
         */
        @Override
        public AbstractFilterBeanConf visit(EmptyFormulaFilterBean bean) {
            return new EmptyFormulaFilterBeanConf();
        }

        /**
         * Converts both ends of a range separately with parseDateFilter, so a range with only a
         * start keeps a null end. A null range gives null. Used by the date belong and no-belong
         * visitors and by interval widgets.
         */
        private DateRangeValueBeanConf parseDateRangeValue(DateRangeValueBean filterValue) {
            if (NullUtils.isNull(filterValue)) {
                return null;
            }
            DateRangeValueBeanConf conf = new DateRangeValueBeanConf();
            conf.setStart(parseDateFilter(filterValue.getStart()));
            conf.setEnd(parseDateFilter(filterValue.getEnd()));
            return conf;
        }

        /**
         * Chooses the conf by runtime class: dynamic wrappers become
         * DateDynamicFilterBeanValueConf, static wrappers DateStaticFilterBeanValueConf, and any
         * other non-null wrapper an EmptyDateFilterBeanConf rather than null. Null input gives
         * null, so a missing date and an unrecognised one come out differently.
         */
        private DateFilterBeanConf parseDateFilter(DateValueWrapperBean bean) {
            if (NullUtils.isNull(bean)) {
                return null;
            }
            if (bean instanceof DateDynamicValueWrapperBean) {
                DateDynamicValueWrapperBean dyBean = (DateDynamicValueWrapperBean) bean;
                // The dynamic form copies day, month, position, quarter, week, workDay and year;
                // it has no hour, minute or second.
                DateDynamicFilterBeanValueConf conf = new DateDynamicFilterBeanValueConf();
                // getValue is called once per field; a wrapper whose value is null throws
                // NullPointerException on the first call, which reaches parseFilter and turns the
                // whole filter into null.
                conf.setDay(dyBean.getValue().getDay());
                conf.setMonth(dyBean.getValue().getMonth());
                conf.setPosition(dyBean.getValue().getPosition());
                conf.setQuarter(dyBean.getValue().getQuarter());
                conf.setWeek(dyBean.getValue().getWeek());
                conf.setWorkDay(dyBean.getValue().getWorkDay());
                conf.setYear(dyBean.getValue().getYear());
                return conf;
            }

            if (bean instanceof DateStaticValueWrapperBean) {
                DateStaticValueWrapperBean dsBean = (DateStaticValueWrapperBean) bean;
                // The static form copies year, quarter, month, day, hour, minute and second; it
                // has no position, week or workDay. As in the dynamic branch, a null inner value
                // throws and fails the whole filter.
                DateStaticFilterBeanValueConf conf = new DateStaticFilterBeanValueConf();
                conf.setDay(dsBean.getValue().getDay());
                conf.setHour(dsBean.getValue().getHour());
                conf.setMinute(dsBean.getValue().getMinute());
                conf.setMonth(dsBean.getValue().getMonth());
                conf.setQuarter(dsBean.getValue().getQuarter());
                conf.setSecond(dsBean.getValue().getSecond());
                conf.setYear(dsBean.getValue().getYear());
                return conf;
            }

            // Reached for a non-null wrapper of neither known class; it yields an empty conf so
            // that callers still get an object.
            return new EmptyDateFilterBeanConf();
        }

        /**
         * Converts the offset, the start-or-end flag, the widget id and the widget value into a
         * new conf. The offset and the value each go through their own helper and can come back
         * null independently. Null input gives null.
         */
        private DateWidgetBeanConf parseDateWidget(DateWidgetBean filterValue) {
            if (NullUtils.isNull(filterValue)) {
                return null;
            }
            DateWidgetBeanConf conf = new DateWidgetBeanConf();
            conf.setOffset(parseDateRangetOffset(filterValue.getOffset()));
            conf.setStartOrEnd(filterValue.getStartOrEnd());
            conf.setwId(filterValue.getWid());
            // The nested widget value decides whether the conf holds a range or a single date; see
            // parseDateWidgetValue.
            conf.setWidget(parseDateWidgetValue(filterValue.getWidget()));
            return conf;
        }

        /**
         * Chooses by runtime class: an interval gives a conf holding a converted date range, and a
         * panel gives one holding a single converted date. Any other value type returns null,
         * whereas parseDateFilter returns an empty conf for types it does not know.
         */
        private DateWidgetBeanValueConf parseDateWidgetValue(DateWidgetBeanValue widget) {
            if (NullUtils.isNull(widget)) {
                return null;
            }
            if (widget instanceof DateWidgetInterval) {
                DateWidgetInterval interval = (DateWidgetInterval) widget;
                DateWidgetIntervalConf conf = new DateWidgetIntervalConf();
                // The interval's range reuses parseDateRangeValue, so each of its ends becomes a
                // dynamic, static or empty date conf.
                conf.setValue(parseDateRangeValue(interval.getValue()));
                return conf;
            }
            if (widget instanceof DateWidgetPanel) {
                DateWidgetPanel panel = (DateWidgetPanel) widget;
                DateWidgetPanelConf conf = new DateWidgetPanelConf();
                // A panel holds one date, converted by the same helper as the after and before
                // filters.
                conf.setValue(parseDateFilter(panel.getValue()));
                return conf;
            }
            // An unknown widget value type is dropped here, with no logging, and leaves the widget
            // conf's value null.
            return null;
        }

        /**
         * Copies the dynamic offset fields day, month, position, quarter, week and year into a new
         * conf; this conf receives six fields, and workDay is not among them. Null input gives
         * null.
         */
        private DateRangeOffsetConf parseDateRangetOffset(DateDynamicValueBean offset) {
            if (NullUtils.isNull(offset)) {
                return null;
            }
            DateRangeOffsetConf conf = new DateRangeOffsetConf();
            conf.setDay(offset.getDay());
            conf.setMonth(offset.getMonth());
            conf.setPosition(offset.getPosition());
            conf.setQuarter(offset.getQuarter());
            conf.setWeek(offset.getWeek());
            conf.setYear(offset.getYear());
            return conf;
        }

    }
}
