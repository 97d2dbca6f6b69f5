/*
 * Decides, by walking a filter tree, whether every leaf filter passes a per-kind check, returning
 * a Boolean from each visit. And and Or nodes recurse into their children through this same
 * visitor. Each source leaf is handed to an anonymous direct visitor that answers by its concrete
 * filter class. Date, number, range, top/bottom-N, plain belong and not-belong, is-null, false and
 * formula leaves always answer false. Not-null, true, string null/not-null and string
 * belong/not-belong leaves answer true unless they read from one of the listed targets, and string
 * pattern leaves also need a non-numeric dimension type.
 */
package com.solberix.dashboard.impl.widget.parser.utils;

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
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.utils.ProjectionTypeParseUtils;
import com.solberix.constant.Type;

import java.util.List;
import java.util.Objects;

/**
 * Visits keep no state beyond the two fields, which are only read after construction, so one
 * instance gives the same answers for the same tree on every call.
 */
public class DimensionFilterTranslateJudge implements FilterVisitor<Boolean> {
    /**
     * Ids of targets whose source filters are judged false, checked by list containment, so
     * duplicate ids change nothing; a null list fails with a NullPointerException once a leaf with
     * a target source is reached.
     */
    private List<String> targetIds;
    /**
     * Dimension type read only by isSimpleDimension; it gates the string pattern filters, e.g. a
     * numeric type makes a StringContainFilter answer false even on a field source.
     */
    private Type type;

    public DimensionFilterTranslateJudge(List<String> targetIds, Type type) {
        this.targetIds = targetIds;
        this.type = type;
    }

    @Override
    public Boolean visit(AndFilter filter) {
        // Null children and null child answers are dropped before matching, so an empty or
        // all-null child list gives true; otherwise one false child makes the whole node false,
        // and allMatch stops visiting the remaining children at that point.
        return filter.getFilters().stream().filter(Objects::nonNull).map(directFilter -> directFilter.accept(this)).filter(Objects::nonNull).allMatch(Boolean::booleanValue);
    }

    @Override
    public Boolean visit(OrFilter filter) {
        // Uses the same all-match rule as the And node: an Or over a TrueFilter on a field source
        // and a DateEqualFilter answers false, because the date leaf answers false.
        return filter.getFilters().stream().filter(Objects::nonNull).map(directFilter -> directFilter.accept(this)).filter(Objects::nonNull).allMatch(Boolean::booleanValue);
    }

    @Override
    public Boolean visit(SourceFilter filter) {
        // Dispatches on the concrete leaf class; every branch below returns a primitive boolean
        // that is boxed, so a source leaf handled here never yields null.
        return filter.accept(new DirectSourceFilterVisitor<Boolean>() {

            @Override
            public Boolean visit(BelongFilter directBelongFilter) {
                // Each branch that returns a bare false rejects its filter kind whatever its
                // source or the dimension type.
                return false;
            }

            @Override
            public Boolean visit(BottomNFilter directBottomNFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateAfterFilter directDateAfterFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateBeforeFilter directDateBeforeFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateBelongFilter directDateBelongFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateBelongRangeFilter directDateBelongRangeFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateEqualFilter directDateEqualFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateNotBelongFilter directDateNotBelongFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateNotEqualFilter directDateNotEqualFilter) {
                return false;
            }

            @Override
            public Boolean visit(FalseFilter directFalseFilter) {
                return false;
            }

            @Override
            public Boolean visit(NotNullFilter directNotNullFilter) {
                // Passes only when the source is not a listed target; a field source always
                // passes, and a target source whose id is in targetIds fails.
                return !isTargetFilter(directNotNullFilter);
            }

            @Override
            public Boolean visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberEqualFilter directNumberEqualFilter) {
                return false;
            }

            @Override
            public Boolean visit(IsNullFilter directIsNullFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberLargeFilter directNumberLargeFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
                return false;
            }

            @Override
            public Boolean visit(TrueFilter directTrueFilter) {
                return !isTargetFilter(directTrueFilter);
            }

            @Override
            public Boolean visit(TopNFilter directTopNFilter) {
                return false;
            }

            @Override
            public Boolean visit(StringNotNullFilter directStringNotNullFilter) {
                return !isTargetFilter(directStringNotNullFilter);
            }

            @Override
            public Boolean visit(StringNotEndWithFilter directStringNotEndWithFilter) {
                // String pattern leaves add the type check: with a field source and a non-numeric
                // type the answer is true, while a numeric type or a listed target source makes it
                // false. The target check runs first and short-circuits, so isSimpleDimension is
                // not reached for listed targets.
                return !isTargetFilter(directStringNotEndWithFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringNotContainFilter directStringNotContainFilter) {
                return !isTargetFilter(directStringNotContainFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringNotBelongFilter directStringNotBelongFilter) {
                // Belong and not-belong string leaves skip the type check, so unlike the pattern
                // leaves they can pass on a numeric dimension.
                return !isTargetFilter(directStringNotBelongFilter);
            }

            @Override
            public Boolean visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
                return !isTargetFilter(directStringNotBeginWithFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringIsNullFilter directStringIsNullFilter) {
                return !isTargetFilter(directStringIsNullFilter);
            }

            @Override
            public Boolean visit(StringEndWithFilter directStringEndWithFilter) {
                return !isTargetFilter(directStringEndWithFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringContainFilter directStringContainFilter) {
                return !isTargetFilter(directStringContainFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringBelongFilter directStringBelongFilter) {
                return !isTargetFilter(directStringBelongFilter);
            }

            @Override
            public Boolean visit(StringBeginWithFilter directStringBeginWithFilter) {
                return !isTargetFilter(directStringBeginWithFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(NumberLessFilter directNumberLessFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberNotEqualFilter directNumberNotEqualFilter) {
                return false;
            }

            @Override
            public Boolean visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
                return false;
            }

            @Override
            public Boolean visit(NotBelongFilter directNotBelongFilter) {
                return false;
            }
        });
    }

    // A dimension whose type is numeric is not a simple (string) dimension
    private boolean isSimpleDimension() {
        // Depends only on the type given at construction, so the answer is the same for every leaf
        // in one walk.
        return !ProjectionTypeParseUtils.isNumber(type);
    }

    /**
     * Asks the leaf's filter source whether it names a listed target: a target source is looked up
     * by its id in targetIds, and a field source is never treated as a target.
     */
    private Boolean isTargetFilter(SourceFilter directSourceFilter) {
        return directSourceFilter.getFilterSource().accept(new FilterSourceVisitor<Boolean>() {
            @Override
            public Boolean visit(TargetFilterSource source) {
                // Matches by equals on the id string; an id that is not in the list gives false,
                // letting the caller's leaf pass.
                return targetIds.contains(source.getTargetId());
            }

            @Override
            public Boolean visit(FieldFilterSource source) {
                return false;
            }
        });
    }

    @Override
    public Boolean visit(FormulaFilter filter) {
        // Formula filters are rejected outright, so any And or Or that contains one answers false.
        return false;
    }
}
