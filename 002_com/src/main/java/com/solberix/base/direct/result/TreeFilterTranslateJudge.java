/*
 * Decides, by visiting a tree filter, whether it can be pushed down to base filters; the answer is
 * true only if every leaf passes. AND and OR nodes recurse into their children and require all of
 * them to pass. Source filters go to an inner visitor that allows a fixed set of string,
 * null-check and true filters, and only when they do not filter on one of the widget's targets.
 * Contain, begin-with and end-with string filters also need a non-numeric field type. Every date,
 * number, ranking, plain belong, false and formula filter is refused.
 */
package com.solberix.base.direct.result;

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
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.utils.ProjectionTypeParseUtils;
import com.solberix.constant.Type;

import java.util.List;
import java.util.Objects;

/**
 * Results are Boolean rather than boolean, and the callers here skip null results instead of
 * treating them as false.
 */
class TreeFilterTranslateJudge implements FilterVisitor<Boolean> {
    /**
     * Ids of the widget's targets. A source filter whose TargetFilterSource id is in this list
     * cannot be pushed down.
     */
    private List<String> targetIds;
    /**
     * Field type read by isSimpleDimension; a numeric type blocks the contain, begin-with and
     * end-with filter families.
     */
    private Type type;

    public TreeFilterTranslateJudge(List<String> targetIds, Type type) {
        this.targetIds = targetIds;
        this.type = type;
    }

    /**
     * All non-null children must pass. A null child or a null child result is skipped, and an AND
     * with no children gives true.
     */
    @Override
    public Boolean visit(AndFilter filter) {
        return filter.getFilters().stream().filter(Objects::nonNull)
                .map(directFilter -> directFilter.accept(this))
                .filter(Objects::nonNull)
                .allMatch(Boolean::booleanValue);
    }

    /**
     * Uses the same all-children rule as AND, not any-match. A single refused branch, such as a
     * date filter next to a string belong filter, makes the whole OR false.
     */
    @Override
    public Boolean visit(OrFilter filter) {
        return filter.getFilters().stream().filter(Objects::nonNull)
                .map(directFilter -> directFilter.accept(this))
                .filter(Objects::nonNull)
                .allMatch(Boolean::booleanValue);
    }

    @Override
    public Boolean visit(SourceFilter filter) {
        // Dispatches on the concrete source filter type. The answers fall into three groups:
        // always false, false only on a target, and false on a target or on a numeric type.
        return filter.accept(new DirectSourceFilterVisitor<Boolean>() {
            @Override
            public Boolean visit(BelongFilter directBelongFilter) {
                return false;
            }

            @Override
            public Boolean visit(BottomNFilter directBottomNFilter) {
                return false;
            }

            @Override
            public Boolean visit(DateAfterFilter directDateAfterFilter) {
                // Every date comparison, from here through DateNotEqualFilter, is refused.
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

            // A constant false filter is refused.
            @Override
            public Boolean visit(FalseFilter directFalseFilter) {
                return false;
            }

            // Null checks pass unless they test a widget target.
            @Override
            public Boolean visit(NotNullFilter directNotNullFilter) {
                return !isTargetFilter(directNotNullFilter);
            }

            @Override
            public Boolean visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
                // Number comparisons are refused for any source.
                return false;
            }

            @Override
            public Boolean visit(NumberEqualFilter directNumberEqualFilter) {
                return false;
            }

            // IsNullFilter is refused, unlike StringIsNullFilter and NotNullFilter.
            @Override
            public Boolean visit(IsNullFilter directIsNullFilter) {
                return false;
            }


            @Override
            public Boolean visit(NumberLargeFilter directNumberLargeFilter) {
                return false;
            }

            // Average-based comparisons are refused as well.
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
                // A true filter passes whenever its source is not a target, so a FieldFilterSource
                // always passes.
                return !isTargetFilter(directTrueFilter);
            }

            @Override
            public Boolean visit(TopNFilter directTopNFilter) {
                // Top N, like bottom N, is refused.
                return false;
            }

            @Override
            public Boolean visit(StringNotNullFilter directStringNotNullFilter) {
                return !isTargetFilter(directStringNotNullFilter);
            }

            @Override
            public Boolean visit(StringNotEndWithFilter directStringNotEndWithFilter) {
                // Both conditions must hold. With a field source and a numeric type, !false &&
                // false gives false; with a field source and a non-numeric type it gives true.
                return !isTargetFilter(directStringNotEndWithFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringNotContainFilter directStringNotContainFilter) {
                return !isTargetFilter(directStringNotContainFilter) && isSimpleDimension();
            }

            @Override
            public Boolean visit(StringNotBelongFilter directStringNotBelongFilter) {
                // Set membership and null checks on strings need only a non-target source; the
                // field type does not matter.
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
                // The remaining number comparisons and NotBelongFilter are refused too.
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

    /**
     * True when ProjectionTypeParseUtils does not class the stored type as a number.
     */
    private boolean isSimpleDimension() {
        return !ProjectionTypeParseUtils.isNumber(this.type);
    }

    /**
     * Resolves the filter's source: a TargetFilterSource counts only if its id is in targetIds,
     * and a FieldFilterSource never counts.
     */
    private Boolean isTargetFilter(SourceFilter directSourceFilter) {
        return directSourceFilter.getFilterSource().accept(new FilterSourceVisitor<Boolean>() {
            @Override
            public Boolean visit(TargetFilterSource source) {
                // With targetIds [t1, t2], a source with target id t2 gives true and one with t3
                // gives false.
                return targetIds.contains(source.getTargetId());
            }

            @Override
            public Boolean visit(FieldFilterSource source) {
                return false;
            }
        });
    }

    /**
     * Formula filters are refused outright, whatever they reference.
     */
    @Override
    public Boolean visit(FormulaFilter filter) {
        return false;
    }
}
