/*
 * Rebuilds a filter tree so that every source-bound filter in it points at one given FilterSource,
 * keeping each filter's other settings. And and Or nodes are rebuilt from their children, which
 * are visited recursively with this same visitor and then merged by WidgetFilterUtils. Each
 * SourceFilter is dispatched through an anonymous DirectSourceFilterVisitor. That visitor builds a
 * new filter of the same class, with filterSource in place of the old source and the remaining
 * values read from the old filter's getters. Formula filters come back as the same object.
 */
package com.solberix.base.utils;

import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.BelongFilter;
import com.solberix.base.api.widget.filter.BottomNFilter;
import com.solberix.base.api.widget.filter.DateAfterFilter;
import com.solberix.base.api.widget.filter.DateBeforeFilter;
import com.solberix.base.api.widget.filter.DateBelongFilter;
import com.solberix.base.api.widget.filter.DateBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateEqualFilter;
import com.solberix.base.api.widget.filter.DateNotBelongFilter;
import com.solberix.base.api.widget.filter.DateNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateNotEqualFilter;
import com.solberix.base.api.widget.filter.DirectSourceFilterVisitor;
import com.solberix.base.api.widget.filter.FalseFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.IsNullFilter;
import com.solberix.base.api.widget.filter.NotBelongFilter;
import com.solberix.base.api.widget.filter.NotNullFilter;
import com.solberix.base.api.widget.filter.NumberBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberEqualFilter;
import com.solberix.base.api.widget.filter.NumberLargeFilter;
import com.solberix.base.api.widget.filter.NumberLargeThanAvgFilter;
import com.solberix.base.api.widget.filter.NumberLessFilter;
import com.solberix.base.api.widget.filter.NumberLessThanAvgFilter;
import com.solberix.base.api.widget.filter.NumberNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberNotEqualFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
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
import com.solberix.base.api.widget.filter.source.FilterSource;

import java.util.stream.Collectors;

/**
 * One instance can be reused for many trees, since its only state is the target source and no
 * method changes it.
 */
public class FilterSourceUpdateVisitor implements FilterVisitor<Filter> {
    /**
     * The source that every rebuilt source filter is bound to; it is assigned only in the
     * constructor.
     */
    private FilterSource filterSource;

    public FilterSourceUpdateVisitor(
            FilterSource filterSource){
        this.filterSource = filterSource;
    }


    @Override
    public Filter visit(AndFilter filter) {
        // Children are converted first, in list order, and the resulting list is merged by
        // WidgetFilterUtils.mergeAndDirectFilterList, so the returned filter need not be an
        // AndFilter.
        return WidgetFilterUtils.mergeAndDirectFilterList(filter.getFilters().stream().map(p -> p.accept(this)).collect(Collectors.toList()));
    }

    @Override
    public Filter visit(OrFilter filter) {

        // Works like the And case but merges with mergeOrDirectFilterList; nested And or Or
        // children recurse through this visitor before the merge.
        return WidgetFilterUtils.mergeOrDirectFilterList(filter.getFilters().stream().map(p -> p.accept(this)).collect(Collectors.toList()));
    }

    @Override
    public Filter visit(SourceFilter filter) {
        // A second visitor picks the concrete source filter class, and each branch returns a new
        // filter of that class instead of changing the old one. The only outer state the branches
        // read is filterSource.
        return filter.accept(new DirectSourceFilterVisitor<Filter>() {
            // The value list and its type are passed on as the getters return them; only the
            // source differs.
            @Override
            public Filter visit(BelongFilter directBelongFilter) {
                return new BelongFilter(filterSource,directBelongFilter.getFilterValueList(),directBelongFilter.getType());
            }

            // Keeps the N of the bottom-N filter.
            @Override
            public Filter visit(BottomNFilter directBottomNFilter) {
                return new BottomNFilter(filterSource,directBottomNFilter.getN());
            }

            // The cutoff from getTime moves over unchanged.
            @Override
            public Filter visit(DateAfterFilter directDateAfterFilter) {
                return new DateAfterFilter(filterSource,directDateAfterFilter.getTime());
            }

            @Override
            public Filter visit(DateBeforeFilter directDateBeforeFilter) {
                return new DateBeforeFilter(filterSource,directDateBeforeFilter.getTime());
            }

            // Date membership filters also carry a group value, which is passed between the list
            // and the type.
            @Override
            public Filter visit(DateBelongFilter directDateBelongFilter) {
                return new DateBelongFilter(filterSource,directDateBelongFilter.getFilterValueList(),directDateBelongFilter.getGroup(),directDateBelongFilter.getType());
            }

            // Start and end are forwarded in that order, and the range is not checked here.
            @Override
            public Filter visit(DateBelongRangeFilter directDateBelongRangeFilter) {
                return new DateBelongRangeFilter(filterSource, directDateBelongRangeFilter.getStart(), directDateBelongRangeFilter.getEnd());
            }

            // Date equality filters carry a single value plus the group.
            @Override
            public Filter visit(DateEqualFilter directDateEqualFilter) {
                return new DateEqualFilter(filterSource,directDateEqualFilter.getFilterValue(),directDateEqualFilter.getGroup());
            }

            @Override
            public Filter visit(DateNotBelongFilter directDateNotBelongFilter) {
                return new DateNotBelongFilter(filterSource,directDateNotBelongFilter.getFilterValueList(),directDateNotBelongFilter.getGroup(),directDateNotBelongFilter.getType());
            }

            @Override
            public Filter visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
                return new DateNotBelongRangeFilter(filterSource, directDateNotBelongRangeFilter.getStart(), directDateNotBelongRangeFilter.getEnd());
            }

            @Override
            public Filter visit(DateNotEqualFilter directDateNotEqualFilter) {
                return new DateNotEqualFilter(filterSource, directDateNotEqualFilter.getFilterValue(), directDateNotEqualFilter.getGroup());
            }

            // Constant filters such as this one carry nothing but the source.
            @Override
            public Filter visit(FalseFilter directFalseFilter) {
                return new FalseFilter(filterSource);
            }

            @Override
            public Filter visit(NotNullFilter directNotNullFilter) {
                return new NotNullFilter(filterSource);
            }

            // Both bounds and both closure flags must be passed in this order: min, max,
            // isCloseMin, isCloseMax.
            @Override
            public Filter visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
                return new NumberBelongRangeFilter(filterSource,directNumberBelongRangeFilter.getMin(),directNumberBelongRangeFilter.getMax(),
                        directNumberBelongRangeFilter.isCloseMin(),directNumberBelongRangeFilter.isCloseMax());
            }

            @Override
            public Filter visit(NumberEqualFilter directNumberEqualFilter) {
                return new NumberEqualFilter(filterSource,directNumberEqualFilter.getFilterValue());
            }

            @Override
            public Filter visit(IsNullFilter directIsNullFilter) {
                return new IsNullFilter(filterSource);
            }

            // isEqual is forwarded, so an inclusive comparison stays inclusive.
            @Override
            public Filter visit(NumberLargeFilter directNumberLargeFilter) {
                return new NumberLargeFilter(filterSource,directNumberLargeFilter.getFilterValue(),directNumberLargeFilter.isEqual());
            }

            // Average-comparison filters carry only the isClose flag besides the source.
            @Override
            public Filter visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
                return new NumberLessThanAvgFilter(filterSource,directNumberLessThanAvgFilter.isClose());
            }

            @Override
            public Filter visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {

                return new NumberLargeThanAvgFilter(filterSource,directNumberLargeThanAvgFilter.isClose());
            }

            @Override
            public Filter visit(TrueFilter directTrueFilter) {
                return new TrueFilter(filterSource);
            }

            // Top-N keeps its N, just like bottom-N.
            @Override
            public Filter visit(TopNFilter directTopNFilter) {
                return new TopNFilter(filterSource,directTopNFilter.getN());
            }

            // String null checks, like the other null checks, take only the source.
            @Override
            public Filter visit(StringNotNullFilter directStringNotNullFilter) {
                return new StringNotNullFilter(filterSource);
            }

            // Single-value string filters forward getFilterValue as it is.
            @Override
            public Filter visit(StringNotEndWithFilter directStringNotEndWithFilter) {
                return new StringNotEndWithFilter(filterSource, directStringNotEndWithFilter.getFilterValue());
            }

            @Override
            public Filter visit(StringNotContainFilter directStringNotContainFilter) {
                return new StringNotContainFilter(filterSource, directStringNotContainFilter.getFilterValue());
            }

            // String membership filters forward the list and the type, like BelongFilter.
            @Override
            public Filter visit(StringNotBelongFilter directStringNotBelongFilter) {
                return new StringNotBelongFilter(filterSource, directStringNotBelongFilter.getFilterValueList(), directStringNotBelongFilter.getType());
            }

            @Override
            public Filter visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
                return new StringNotBeginWithFilter(filterSource, directStringNotBeginWithFilter.getFilterValue());
            }

            @Override
            public Filter visit(StringIsNullFilter directStringIsNullFilter) {
                return new StringIsNullFilter(filterSource);
            }

            @Override
            public Filter visit(StringEndWithFilter directStringEndWithFilter) {
                return new StringEndWithFilter(filterSource, directStringEndWithFilter.getFilterValue());
            }

            @Override
            public Filter visit(StringContainFilter directStringContainFilter) {
                return new StringContainFilter(filterSource, directStringContainFilter.getFilterValue());
            }

            @Override
            public Filter visit(StringBelongFilter directStringBelongFilter) {
                return new StringBelongFilter(filterSource, directStringBelongFilter.getFilterValueList(), directStringBelongFilter.getType());
            }

            @Override
            public Filter visit(StringBeginWithFilter directStringBeginWithFilter) {
                return new StringBeginWithFilter(filterSource, directStringBeginWithFilter.getFilterValue());
            }

            // Mirrors NumberLargeFilter by forwarding the value and the isEqual flag.
            @Override
            public Filter visit(NumberLessFilter directNumberLessFilter) {
                return new NumberLessFilter(filterSource, directNumberLessFilter.getFilterValue(), directNumberLessFilter.isEqual());

            }

            @Override
            public Filter visit(NumberNotEqualFilter directNumberNotEqualFilter) {
                return new NumberNotEqualFilter(filterSource, directNumberNotEqualFilter.getFilterValue());
            }

            // The negated range takes the same four values, in the same order, as
            // NumberBelongRangeFilter.
            @Override
            public Filter visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
                return new NumberNotBelongRangeFilter(filterSource, directNumberNotBelongRangeFilter.getMin(),
                        directNumberNotBelongRangeFilter.getMax(), directNumberNotBelongRangeFilter.isCloseMin(), directNumberNotBelongRangeFilter.isCloseMax());
            }

            // Forwards the list and the type, as BelongFilter does.
            @Override
            public Filter visit(NotBelongFilter directNotBelongFilter) {
                return new NotBelongFilter(filterSource,directNotBelongFilter.getFilterValueList(),directNotBelongFilter.getType());
            }
        });
    }

    @Override
    public Filter visit(FormulaFilter filter) {

        // Returned as the same object, with no source substitution.
        return filter;
    }
}
