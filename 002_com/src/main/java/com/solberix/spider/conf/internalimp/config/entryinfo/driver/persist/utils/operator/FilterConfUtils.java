/*
 * Converts a filter operator bean and its filter beans into matching configuration objects, one
 * configuration type per filter kind. parseToConf hands the bean's filter list to parseToFilters,
 * which sends each entry through parseFilter. parseFilter dispatches on the filter's runtime kind
 * with a field-less visitor: AND/OR groups are split from single filters, single filters split
 * into date, number and string families, and each family then picks the concrete operator. Groups
 * recurse back through parseToFilters for their children, and private helpers translate nested
 * value beans. A filter whose conversion throws becomes a null entry instead of stopping the whole
 * list.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.FilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.FilterOperatorBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateAfterFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateBeforeFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateBeginWithFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateBelongFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateBelongStringFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateBottomNFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateContainFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateEndWithFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateEqualFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoBeginWithFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoBelongFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoBelongStringFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoContainFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoEndWithFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNoEqualFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNotNullFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateNullFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.DateTopNFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateDynamicFilterBeanValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateStaticFilterBeanValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.EmptyDateFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateAfterWidgetFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateBeforeWidgetFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateBelongWidgetFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateEqualWidgetFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateNoBelongWidgetFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateNoEqualWidgetFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.DateWidgetBelongValueFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateRangeOffsetConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateRangeValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetBeanValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetIntervalConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetPanelConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberBelongFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberBelongStringFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberBelongWidgetFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberBottomNFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberEqualFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberLargeFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberLargeOrEqualFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberNoBelongFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberNoBelongStringFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberNoEqualFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberNotNullFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberNullFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberSmallFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberSmallOrEqualFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.NumberTopNFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberSelectedFilterValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.other.EmptyFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.other.EmptyFormulaFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.other.FormulaFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.other.GeneraAndFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.other.GeneraOrFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringBeginWithFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringBelongFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringBelongWidgetFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringBottomNFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringContainFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringEndWithFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringNoBeginWithFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringNoBelongFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringNoContainFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringNoEndWithFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringNotBelongWidgetFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringNotNullFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringNullFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.StringTopNFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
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
 * Holds only static entry points plus one private nested visitor. No state is kept between calls,
 * so conversions of different operator beans do not affect each other.
 */
public class FilterConfUtils {

    /**
     * Builds a fresh FilterOperatorBeanConf whose only populated part is the converted filter
     * list. A null bean throws here, because getValue is called on it with no guard; only a null
     * list returned by getValue is tolerated further down.
     */
    public static FilterOperatorBeanConf parseToConf(FilterOperatorBean bean) {
        FilterOperatorBeanConf conf = new FilterOperatorBeanConf();
        // The list taken from the bean may hold null or unconvertible filters; those come back as
        // null elements at the same positions rather than being dropped.
        conf.setFilters(parseToFilters(bean.getValue()));
        return conf;
    }

    /**
     * Converts filters one by one in input order, so the result always has exactly as many
     * elements as the input when the input is present. This method is also reached recursively
     * from the AND/OR visitors, so nested groups of any depth are flattened into nested
     * configuration lists through repeated calls here.
     */
    public static List<FilterBeanConf> parseToFilters(List<FilterBean> value) {
        // A missing list yields a new, empty, mutable list rather than null, so callers and the
        // combine visitors can store the result without a null check.
        if (NullUtils.isNull(value)) {
            return new ArrayList<>();
        }
        List<FilterBeanConf> confList = new ArrayList<>();
        // No filtering of results happens here: parseFilter returns null for a null or failing
        // filter, and that null is added as is. For example, three input filters where the second
        // throws give a three-element list with null in the middle.
        for (FilterBean filter : value) {
            confList.add(parseFilter(filter));
        }
        return confList;
    }

    /**
     * Runs the visitor to get the kind-specific configuration, then copies the three identifiers
     * that every filter shares. Returns null for a null filter and for any exception thrown during
     * conversion, including exceptions from nested helpers or from recursive child conversion.
     */
    private static FilterBeanConf parseFilter(FilterBean filter) {
        // Checked before accept is called, since calling accept on a null filter would throw; this
        // way a null input skips the debug log and goes straight to null.
        if (NullUtils.isNull(filter)) {
            return null;
        }
        try {
            // A new visitor instance is created for every filter, including each child of a
            // combined group, which is possible because the visitor carries no fields. The visitor
            // returns the concrete configuration with only its kind-specific value filled in.
            AbstractFilterBeanConf conf = filter.accept(new FilterConfParser());
            // The cast assumes every FilterBean handed in is also an AbstractFilterBean; if one is
            // not, the ClassCastException is caught below and the filter becomes null.
            AbstractFilterBean bean = (AbstractFilterBean) filter;
            // The shared identifiers are set after the visitor has run, so no visit method needs
            // to copy them itself. If a visitor ever returned null, this line would throw and the
            // catch would turn the filter into null.
            conf.setFieldId(bean.getFieldId());
            conf.setFilterId(bean.getId());
            conf.setTargetId(bean.getTargetId());
            return conf;
        } catch (Exception e) {
            // The exception is logged only at debug level and swallowed, so a broken filter does
            // not stop its siblings from being converted.
            FineLoggerFactory.getLogger().debug(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Double-dispatch converter: the top-level visit methods handle combined groups, single
     * filters, empty filters and formula filters. Single filters are dispatched again through
     * anonymous date, number and string visitors. The private helpers at the top and bottom are
     * shared by those nested visitors, which call them on the enclosing instance.
     */
    private static class FilterConfParser implements FilterBeanVisitor<AbstractFilterBeanConf> {

        /**
         * Shared by the date, number and string belong and not-belong visitors. It copies type,
         * assist and value field by field into a new configuration object, and returns null when
         * the value bean is missing, so the owning configuration then holds a null filter value.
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
         * Maps a number range bean into its configuration form: the two bounds plus two flags
         * saying whether each bound is closed. A missing range returns null instead of an empty
         * range.
         */
        private NumberValueConf parseNumberValue(NumberValue filterValue) {
            if (NullUtils.isNull(filterValue)) {
                return null;
            }
            NumberValueConf conf = new NumberValueConf();
            // The source getters are spelled isClosemax and isClosemin while the setters use camel
            // case, so the max flag goes to setCloseMax and the min flag to setCloseMin; keep that
            // pairing if either side is renamed.
            conf.setCloseMax(filterValue.isClosemax());
            conf.setCloseMin(filterValue.isClosemin());
            conf.setMax(filterValue.getMax());
            conf.setMin(filterValue.getMin());
            return conf;
        }

        /**
         * Handles AND/OR groups by dispatching a second time on the group kind, so each branch can
         * build its own configuration type around the same recursive child conversion.
         */
        @Override
        public AbstractFilterBeanConf visit(CombineFilterBean combineFilterBean) {
            // The anonymous visitor returns one configuration per group kind and never returns
            // null itself; failures in its children surface as null elements in the child list
            // rather than as an exception here.
            return combineFilterBean.accept(new CombineFilterBeanVisitor<AbstractFilterBeanConf>() {
                @Override
                public AbstractFilterBeanConf visit(CombineAndFilterBean generaAndFilterBean) {
                    // An AND group becomes a GeneraAndFilterBeanConf carrying the group's type and
                    // its converted children.
                    GeneraAndFilterBeanConf conf = new GeneraAndFilterBeanConf();
                    // The group's filter type is stored in the configuration's filterValue slot,
                    // while its children go to the filters list set on the next line.
                    conf.setFilterValue(generaAndFilterBean.getFilterType());
                    // The raw List cast lets the group's filter value be passed where a List of
                    // FilterBean is expected; if the value is null the shared entry point returns
                    // an empty list, and every child goes through parseFilter, getting its own
                    // identifiers and its own exception handling.
                    conf.setFilters(FilterConfUtils.parseToFilters((List) generaAndFilterBean.getFilterValue()));
                    return conf;
                }

                @Override
                public AbstractFilterBeanConf visit(CombineOrFilterBean generaOrFilterBean) {
                    // Mirrors the AND branch exactly, differing only in the configuration type
                    // produced.
                    GeneraOrFilterBeanConf conf = new GeneraOrFilterBeanConf();
                    conf.setFilterValue(generaOrFilterBean.getFilterType());
                    conf.setFilters(FilterConfUtils.parseToFilters((List) generaOrFilterBean.getFilterValue()));
                    return conf;
                }
            });
        }

        /**
         * Single filters are dispatched once more, onto the value family (date, number or string),
         * before the concrete operator is chosen; the type parameter only follows the bean's
         * generic signature and is not used in the body.
         */
        @Override
        public <VALUE> AbstractFilterBeanConf visit(SingleFilterBean<VALUE> singleFilterBean) {
            // Each family visitor builds a configuration of the matching concrete type and fills
            // its filterValue; value conversion helpers are picked per operator according to the
            // shape of the bean's value.
            return singleFilterBean.accept(new SingleFilterBeanVisitor<AbstractFilterBeanConf>() {
                @Override
                public <DATE_VALUE> AbstractFilterBeanConf visit(AbstractDateFilterBean<DATE_VALUE> abstractDateFilterBean) {
                    // Date operators fall into five value shapes: date ranges go through
                    // parseDateRangeValue, single dates through parseDateFilter, widget references
                    // through parseDateWidget, string lists through parseStringBelong, and the
                    // remaining operators pass their value straight through.
                    return abstractDateFilterBean.accept(new DateFilterBeanVisitor<AbstractFilterBeanConf>() {

                        // Not-belong and belong both take a date range; the range conversion
                        // handles a missing range by storing null.
                        @Override
                        public AbstractFilterBeanConf visit(DateNoBelongFilterBean bean) {
                            DateNoBelongFilterBeanConf conf = new DateNoBelongFilterBeanConf();
                            conf.setFilterValue(parseDateRangeValue(bean.getFilterValue()));
                            return conf;
                        }

                        // After, before, equal and not-equal all take one wrapped date, converted
                        // into a dynamic, static or empty date configuration by parseDateFilter.
                        @Override
                        public AbstractFilterBeanConf visit(DateAfterFilterBean bean) {
                            DateAfterFilterBeanConf conf = new DateAfterFilterBeanConf();
                            conf.setFilterValue(parseDateFilter(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateBeforeFilterBean bean) {
                            DateBeforeFilterBeanConf conf = new DateBeforeFilterBeanConf();
                            conf.setFilterValue(parseDateFilter(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateEqualFilterBean bean) {
                            DateEqualFilterBeanConf conf = new DateEqualFilterBeanConf();
                            conf.setFilterValue(parseDateFilter(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNoEqualFilterBean bean) {
                            DateNoEqualFilterBeanConf conf = new DateNoEqualFilterBeanConf();
                            conf.setFilterValue(parseDateFilter(bean.getFilterValue()));
                            return conf;
                        }

                        // Top N and bottom N hand the bean's value to the configuration without
                        // any conversion, unlike the range and single-date operators above.
                        @Override
                        public AbstractFilterBeanConf visit(DateTopNFilterBean bean) {
                            DateTopNFilterBeanConf conf = new DateTopNFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateBottomNFilterBean bean) {
                            DateBottomNFilterBeanConf conf = new DateBottomNFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        // Null and not-null tests carry no value, so only an empty configuration
                        // of the right type is returned; the shared identifiers are still added
                        // afterwards by parseFilter.
                        @Override
                        public AbstractFilterBeanConf visit(DateNullFilterBean bean) {
                            return new DateNullFilterBeanConf();
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNotNullFilterBean bean) {
                            return new DateNotNullFilterBeanConf();
                        }

                        // All six widget-based date operators share parseDateWidget, which
                        // converts the widget id, start-or-end marker, offset and nested widget
                        // value together.
                        @Override
                        public AbstractFilterBeanConf visit(DateNoEqualWidgetFilterBean bean) {
                            DateNoEqualWidgetFilterBeanConf conf = new DateNoEqualWidgetFilterBeanConf();
                            conf.setFilterValue(parseDateWidget(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateBelongFilterBean bean) {
                            DateBelongFilterBeanConf conf = new DateBelongFilterBeanConf();
                            conf.setFilterValue(parseDateRangeValue(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateAfterWidgetFilterBean bean) {
                            DateAfterWidgetFilterBeanConf conf = new DateAfterWidgetFilterBeanConf();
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
                            conf.setFilterValue(parseDateWidget(bean.getFilterValue()));
                            return conf;
                        }

                        // Belong and not-belong on a string form of a date reuse the same
                        // string-list helper that the string and number visitors use.
                        @Override
                        public AbstractFilterBeanConf visit(DateBelongStringFilterBean bean) {
                            DateBelongStringFilterBeanConf conf = new DateBelongStringFilterBeanConf();
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(DateNoBelongStringFilterBean bean) {
                            DateNoBelongStringFilterBeanConf conf = new DateNoBelongStringFilterBeanConf();
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        // Contain, begin-with and end-with and their negations pass the value
                        // through unchanged, the same way the matching string operators do.
                        @Override
                        public AbstractFilterBeanConf visit(DateContainFilterBean bean) {
                            DateContainFilterBeanConf conf = new DateContainFilterBeanConf();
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

                        // Only the widget id is kept from this filter's value; if the value is
                        // null, the getWidgetId call throws and parseFilter turns the whole filter
                        // into a null entry.
                        @Override
                        public AbstractFilterBeanConf visit(DateWidgetBelongValueFilterBean dateWidgetBelongValueFilterBean) {
                            DateWidgetBelongValueFilterBeanConf conf = new DateWidgetBelongValueFilterBeanConf();
                            // The configuration stores the widget id itself as its filter value,
                            // not a nested value object.
                            conf.setFilterValue(dateWidgetBelongValueFilterBean.getFilterValue().getWidgetId());
                            return conf;
                        }
                    });
                }

                @Override
                public <NUMBER_VALUE> AbstractFilterBeanConf visit(AbstractNumberFilterBean<NUMBER_VALUE> abstractNumberFilterBean) {
                    // Number operators use three value shapes: ranges through parseNumberValue,
                    // selected values through parseNumberSelectValue, and string lists through
                    // parseStringBelong; equal, not-equal, top N and bottom N pass their value
                    // through.
                    return abstractNumberFilterBean.accept(new NumberFilterBeanVisitor<AbstractFilterBeanConf>() {

                        // Belong and not-belong on numbers both use the range helper, so a missing
                        // range becomes a null filter value rather than an error.
                        @Override
                        public AbstractFilterBeanConf visit(NumberBelongFilterBean bean) {
                            NumberBelongFilterBeanConf conf = new NumberBelongFilterBeanConf();
                            conf.setFilterValue(parseNumberValue(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberNoBelongFilterBean bean) {
                            NumberNoBelongFilterBeanConf conf = new NumberNoBelongFilterBeanConf();
                            conf.setFilterValue(parseNumberValue(bean.getFilterValue()));
                            return conf;
                        }

                        // String-list belong tests on a number field reuse the same helper as the
                        // date and string visitors, producing the same configuration shape.
                        @Override
                        public AbstractFilterBeanConf visit(NumberBelongStringFilterBean bean) {
                            NumberBelongStringFilterBeanConf conf = new NumberBelongStringFilterBeanConf();
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberNoBelongStringFilterBean bean) {
                            NumberNoBelongStringFilterBeanConf conf = new NumberNoBelongStringFilterBeanConf();
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        // Equal and not-equal keep the bean's value as it is; no conversion helper
                        // is applied.
                        @Override
                        public AbstractFilterBeanConf visit(NumberEqualFilterBean bean) {
                            NumberEqualFilterBeanConf conf = new NumberEqualFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberNoEqualFilterBean bean) {
                            NumberNoEqualFilterBeanConf conf = new NumberNoEqualFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        // Larger, larger-or-equal, smaller and smaller-or-equal all go through
                        // parseNumberSelectValue, which is declared inside this anonymous visitor
                        // and so is reachable only from the number operators.
                        @Override
                        public AbstractFilterBeanConf visit(NumberLargeFilterBean bean) {
                            NumberLargeFilterBeanConf conf = new NumberLargeFilterBeanConf();
                            conf.setFilterValue(parseNumberSelectValue(bean.getFilterValue()));
                            return conf;
                        }

                        // Copies the type and value of a selected number into a new configuration;
                        // a missing value gives null. Being declared inside the anonymous visitor,
                        // this helper cannot be called from the date or string branches.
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

                        // Null and not-null number tests carry no value, so only the configuration
                        // type records the operator.
                        @Override
                        public AbstractFilterBeanConf visit(NumberNullFilterBean bean) {
                            return new NumberNullFilterBeanConf();
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberNotNullFilterBean bean) {
                            return new NumberNotNullFilterBeanConf();
                        }

                        // Top N and bottom N pass the bean's value straight through, matching the
                        // date and string top and bottom operators.
                        @Override
                        public AbstractFilterBeanConf visit(NumberTopNFilterBean bean) {
                            NumberTopNFilterBeanConf conf = new NumberTopNFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(NumberBottomNFilterBean bean) {
                            NumberBottomNFilterBeanConf conf = new NumberBottomNFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        // As with the date widget operator, only the widget id is kept; a null
                        // filter value makes getWidgetId throw, and parseFilter then returns null
                        // for this filter.
                        @Override
                        public AbstractFilterBeanConf visit(NumberBelongWidgetFilterBean bean) {
                            NumberBelongWidgetFilterBeanConf conf = new NumberBelongWidgetFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue().getWidgetId());
                            return conf;
                        }
                    });
                }

                @Override
                public <STRING_VALUE> AbstractFilterBeanConf visit(AbstractStringFilterBean<STRING_VALUE> abstractStringFilterBean) {
                    // String operators use only two value shapes: string lists go through
                    // parseStringBelong, widget filters keep just the widget id, and every other
                    // operator passes its value through unchanged.
                    return abstractStringFilterBean.accept(new StringFilterBeanVisitor<AbstractFilterBeanConf>() {

                        // Not-belong and belong share the string-list helper, so both carry type,
                        // assist and value when present and null otherwise.
                        @Override
                        public AbstractFilterBeanConf visit(StringNoBelongFilterBean bean) {
                            StringNoBelongFilterBeanConf conf = new StringNoBelongFilterBeanConf();
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringBelongFilterBean bean) {
                            StringBelongFilterBeanConf conf = new StringBelongFilterBeanConf();
                            conf.setFilterValue(parseStringBelong(bean.getFilterValue()));
                            return conf;
                        }

                        // Contain, not-contain, begin-with, not-begin-with, end-with and
                        // not-end-with each copy the raw value with no conversion.
                        @Override
                        public AbstractFilterBeanConf visit(StringContainFilterBean bean) {
                            StringContainFilterBeanConf conf = new StringContainFilterBeanConf();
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

                        // Null and not-null string tests carry no value; the configuration's type
                        // alone records the operator.
                        @Override
                        public AbstractFilterBeanConf visit(StringNullFilterBean bean) {
                            return new StringNullFilterBeanConf();
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringNotNullFilterBean bean) {
                            return new StringNotNullFilterBeanConf();
                        }

                        // Top N and bottom N keep the bean's value as is.
                        @Override
                        public AbstractFilterBeanConf visit(StringTopNFilterBean bean) {
                            StringTopNFilterBeanConf conf = new StringTopNFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringBottomNFilterBean bean) {
                            StringBottomNFilterBeanConf conf = new StringBottomNFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue());
                            return conf;
                        }

                        // Belong-widget and not-belong-widget both store only the widget id; a
                        // null filter value throws here and the filter becomes a null entry
                        // through the catch in parseFilter.
                        @Override
                        public AbstractFilterBeanConf visit(StringBelongWidgetFilterBean bean) {
                            StringBelongWidgetFilterBeanConf conf = new StringBelongWidgetFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue().getWidgetId());
                            return conf;
                        }

                        @Override
                        public AbstractFilterBeanConf visit(StringNotBelongWidgetFilterBean bean) {
                            StringNotBelongWidgetFilterBeanConf conf = new StringNotBelongWidgetFilterBeanConf();
                            conf.setFilterValue(bean.getFilterValue().getWidgetId());
                            return conf;
                        }
                    });
                }
            });
        }

        /**
         * An empty filter maps to an empty configuration with no value; parseFilter still sets the
         * field, filter and target ids on it.
         */
        @Override
        public AbstractFilterBeanConf visit(EmptyFilterBean bean) {
            return new EmptyFilterBeanConf();
        }

        /**
         * A formula filter keeps both its formula id list and its filter value, each passed
         * through without conversion.
         */
        @Override
        public AbstractFilterBeanConf visit(FormulaFilterBean bean) {
            FormulaFilterBeanConf conf = new FormulaFilterBeanConf();
            conf.setFormulaIds(bean.getFormulaIds());
            conf.setFilterValue(bean.getFilterValue());
            return conf;
        }

        /**
         * An empty formula filter, like the plain empty filter, produces a value-less
         * configuration that only carries the shared ids added later.
         */
        @Override
        public AbstractFilterBeanConf visit(EmptyFormulaFilterBean bean) {
            return new EmptyFormulaFilterBeanConf();
        }

        /**
         * Converts a start and end pair of wrapped dates, each through parseDateFilter. A missing
         * range yields null, while a present range with a missing end yields a configuration whose
         * end is null.
         */
        private DateRangeValueBeanConf parseDateRangeValue(DateRangeValueBean filterValue) {
            if (NullUtils.isNull(filterValue)) {
                return null;
            }
            DateRangeValueBeanConf conf = new DateRangeValueBeanConf();
            // Start and end are converted independently, so one can be static while the other is
            // dynamic or empty.
            conf.setStart(parseDateFilter(filterValue.getStart()));
            conf.setEnd(parseDateFilter(filterValue.getEnd()));
            return conf;
        }

        /**
         * Chooses the date configuration by the wrapper's runtime class. Null input gives null, a
         * dynamic wrapper gives a dynamic configuration, a static wrapper gives a static
         * configuration, and any other non-null wrapper gives an EmptyDateFilterBeanConf rather
         * than null.
         */
        private DateFilterBeanConf parseDateFilter(DateValueWrapperBean bean) {
            if (NullUtils.isNull(bean)) {
                return null;
            }
            // The dynamic branch reads getValue seven times and copies day, month, position,
            // quarter, week, work day and year; a wrapper whose value is null throws on the first
            // read, which parseFilter catches.
            if (bean instanceof DateDynamicValueWrapperBean) {
                DateDynamicValueWrapperBean dyBean = (DateDynamicValueWrapperBean) bean;
                DateDynamicFilterBeanValueConf conf = new DateDynamicFilterBeanValueConf();
                conf.setDay(dyBean.getValue().getDay());
                conf.setMonth(dyBean.getValue().getMonth());
                conf.setPosition(dyBean.getValue().getPosition());
                conf.setQuarter(dyBean.getValue().getQuarter());
                conf.setWeek(dyBean.getValue().getWeek());
                conf.setWorkDay(dyBean.getValue().getWorkDay());
                conf.setYear(dyBean.getValue().getYear());
                return conf;
            } else if (bean instanceof DateStaticValueWrapperBean) {
                // The static branch copies calendar parts from year down to second; it has no
                // position, week or work-day fields, unlike the dynamic branch.
                DateStaticValueWrapperBean dsBean = (DateStaticValueWrapperBean) bean;
                DateStaticFilterBeanValueConf conf = new DateStaticFilterBeanValueConf();
                conf.setDay(dsBean.getValue().getDay());
                conf.setHour(dsBean.getValue().getHour());
                conf.setMinute(dsBean.getValue().getMinute());
                conf.setMonth(dsBean.getValue().getMonth());
                conf.setQuarter(dsBean.getValue().getQuarter());
                conf.setSecond(dsBean.getValue().getSecond());
                conf.setYear(dsBean.getValue().getYear());
                return conf;
            } else {
                // This fallback keeps a present but unrecognised date as an empty configuration,
                // which differs from the null returned for a missing date and from
                // parseDateWidgetValue's null fallback.
                return new EmptyDateFilterBeanConf();
            }
        }

        /**
         * Used by all six date widget operators. It combines the widget id, the start-or-end
         * marker, an optional dynamic offset and the nested widget value; a missing widget bean
         * gives null.
         */
        private DateWidgetBeanConf parseDateWidget(DateWidgetBean filterValue) {
            if (NullUtils.isNull(filterValue)) {
                return null;
            }
            DateWidgetBeanConf conf = new DateWidgetBeanConf();
            // The offset is converted through its own helper, so a missing offset leaves a null
            // offset in the configuration without affecting the other fields.
            conf.setOffset(parseDateRangetOffset(filterValue.getOffset()));
            conf.setStartOrEnd(filterValue.getStartOrEnd());
            // The getter is named getWid and the setter setwId; they carry the same id and must
            // stay paired.
            conf.setwId(filterValue.getWid());
            conf.setWidget(parseDateWidgetValue(filterValue.getWidget()));
            return conf;
        }

        /**
         * Picks the widget value configuration by runtime class: an interval holds a date range, a
         * panel holds a single wrapped date. A null widget and any other subtype both return null.
         */
        private DateWidgetBeanValueConf parseDateWidgetValue(DateWidgetBeanValue widget) {
            if (NullUtils.isNull(widget)) {
                return null;
            }
            // Interval widgets reuse parseDateRangeValue, so their start and end follow the same
            // dynamic, static or empty rules as plain range filters.
            if (widget instanceof DateWidgetInterval) {
                DateWidgetInterval interval = (DateWidgetInterval) widget;
                DateWidgetIntervalConf conf = new DateWidgetIntervalConf();
                conf.setValue(parseDateRangeValue(interval.getValue()));
                return conf;
            } else if (widget instanceof DateWidgetPanel) {
                // Panel widgets reuse parseDateFilter on their single date.
                DateWidgetPanel panel = (DateWidgetPanel) widget;
                DateWidgetPanelConf conf = new DateWidgetPanelConf();
                conf.setValue(parseDateFilter(panel.getValue()));
                return conf;
            }
            // Unlike parseDateFilter, an unrecognised widget value type is mapped to null here,
            // not to an empty configuration.
            return null;
        }

        /**
         * Converts a dynamic date offset into its configuration form, returning null when no
         * offset is given.
         */
        private DateRangeOffsetConf parseDateRangetOffset(DateDynamicValueBean offset) {
            if (NullUtils.isNull(offset)) {
                return null;
            }
            // Six parts are copied: day, month, position, quarter, week and year; work day, which
            // the dynamic date branch of parseDateFilter copies, is not read here.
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
