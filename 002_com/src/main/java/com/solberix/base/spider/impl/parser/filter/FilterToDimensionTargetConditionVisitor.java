/*
 * Turns widget filters into dimension conditions that rank or compare a dimension by one target,
 * built with BIRestrictions. The outer visitor handles composite and formula filters. It passes
 * each SourceFilter to an anonymous DirectSourceFilterVisitor, and both read the same dimension
 * and target fields. An empty Optional means the filter gets no condition here; this is the result
 * for and/or, formula, belong, date and string filters. Numeric comparisons, ranges, average
 * checks, top/bottom N, null checks and true/false filters each produce a condition.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIRestrictions;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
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
import com.solberix.utils.data.NullUtils;

import java.util.Optional;

/**
 * Holds one dimension and target pair, set in the constructor and not reassigned in this class, so
 * every condition one instance builds is about the same dimension measured by the same target.
 */
public class FilterToDimensionTargetConditionVisitor implements FilterVisitor<Optional<BIDimensionCondition>> {
    private BIDimension biDimension;
    private BITarget biTarget;

    /**
     * Neither argument is checked for null; both are passed straight into each BIRestrictions call
     * the inner visitor makes.
     */
    public FilterToDimensionTargetConditionVisitor(BIDimension biDimension, BITarget biTarget) {
        this.biDimension = biDimension;
        this.biTarget = biTarget;
    }

    /**
     * A composite filter yields empty here, and its child filters are not visited.
     */
    @Override
    public Optional<BIDimensionCondition> visit(AndFilter filter) {
        return Optional.empty();
    }

    @Override
    public Optional<BIDimensionCondition> visit(OrFilter filter) {
        return Optional.empty();
    }

    /**
     * Double dispatch: accept calls back the inner visitor's overload for the concrete source
     * filter type. The result of that overload is returned unchanged.
     */
    @Override
    public Optional<BIDimensionCondition> visit(SourceFilter filter) {
        return filter.accept(new DirectSourceFilterVisitor<Optional<BIDimensionCondition>>() {
            @Override
            public Optional<BIDimensionCondition> visit(BelongFilter directBelongFilter) {
                return Optional.empty();
            }

            // A null N gives empty rather than a condition. Any non-null N, including zero or a
            // negative value, goes to bottom without a range check.
            @Override
            public Optional<BIDimensionCondition> visit(BottomNFilter directBottomNFilter) {
                Integer n = directBottomNFilter.getN();
                return NullUtils.isNull(n) ? Optional.empty() :
                        Optional.of(BIRestrictions.bottom(biDimension, biTarget, n));
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateAfterFilter directDateAfterFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateBeforeFilter directDateBeforeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateBelongFilter directDateBelongFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateBelongRangeFilter directDateBelongRangeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateEqualFilter directDateEqualFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateNotBelongFilter directDateNotBelongFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(DateNotEqualFilter directDateNotEqualFilter) {
                return Optional.empty();
            }

            // Unlike most conditions built here, this one uses only the dimension and not the
            // target.
            @Override
            public Optional<BIDimensionCondition> visit(FalseFilter directFalseFilter) {
                return Optional.of(BIRestrictions.isFalse(biDimension));
            }

            // Builds a not-null condition on the target for this dimension, with no value taken
            // from the filter.
            @Override
            public Optional<BIDimensionCondition> visit(NotNullFilter directNotNullFilter) {
                return Optional.of(BIRestrictions.isNotNull(biDimension, biTarget));
            }

            // Builds up to two bound conditions and then combines them. A bound is skipped when it
            // is null, an infinity on its own side, or flagged by isValueNull. A closed bound uses
            // the inclusive comparison and an open one the strict one. Example: min 10 closed, max
            // 20 open gives and(ge 10, lt 20); min null, max 20 closed gives le 20 alone.
            @Override
            public Optional<BIDimensionCondition> visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
                BIDimensionCondition left = null;
                Double min = directNumberBelongRangeFilter.getMin();
                // Negative infinity as a lower bound limits nothing, so it is treated like a
                // missing bound instead of producing a comparison.
                if (!NullUtils.isNull(min) && min != Double.NEGATIVE_INFINITY && !NullUtils.isValueNull(min)) {
                    if (directNumberBelongRangeFilter.isCloseMin()) {
                        left = BIRestrictions.ge(biDimension, biTarget, min);
                    } else {
                        left = BIRestrictions.gt(biDimension, biTarget, min);
                    }
                }
                BIDimensionCondition right = null;
                Double max = directNumberBelongRangeFilter.getMax();
                // Positive infinity is the matching no-limit value for the upper bound.
                if (!NullUtils.isNull(max) && max != Double.POSITIVE_INFINITY && !NullUtils.isValueNull(max)) {
                    if (directNumberBelongRangeFilter.isCloseMax()) {
                        right = BIRestrictions.le(biDimension, biTarget, max);
                    } else {
                        right = BIRestrictions.lt(biDimension, biTarget, max);
                    }
                }
                // With both bounds skipped the range covers every value, so an always-true
                // condition is returned instead of empty.
                if (left == null && right == null) {
                    return Optional.of(BIRestrictions.isTrue(biDimension));
                }
                if (left == null) {
                    return Optional.of(right);
                }
                if (right == null) {
                    return Optional.of(left);
                }
                // Both bounds are present, so a value must satisfy both, which makes this a
                // conjunction scoped to the same dimension.
                return Optional.of(BIRestrictions.and(biDimension, new BICondition[]{left, right}));
            }

            // A null value turns an equality test into an is-null test on the target, so the
            // result is never empty.
            @Override
            public Optional<BIDimensionCondition> visit(NumberEqualFilter directNumberEqualFilter) {
                Double filterValue = directNumberEqualFilter.getFilterValue();
                return Optional.of(NullUtils.isNull(filterValue) ? BIRestrictions.isNull(biDimension, biTarget) :
                        BIRestrictions.eq(biDimension, biTarget, filterValue));
            }

            // Always present: an is-null check on the target for this dimension.
            @Override
            public Optional<BIDimensionCondition> visit(IsNullFilter directIsNullFilter) {
                return Optional.of(BIRestrictions.isNull(biDimension, biTarget));
            }

            // Example: value 5 with isEqual true gives ge 5, and with isEqual false gives gt 5. A
            // null value or negative infinity gives an always-true condition.
            @Override
            public Optional<BIDimensionCondition> visit(NumberLargeFilter directNumberLargeFilter) {
                Double filterValue = directNumberLargeFilter.getFilterValue();
                if (checkIllegal(filterValue)) {
                    return Optional.of(BIRestrictions.isTrue(biDimension));
                }
                return Optional.of(directNumberLargeFilter.isEqual() ? BIRestrictions.ge(biDimension, biTarget, filterValue) :
                        BIRestrictions.gt(biDimension, biTarget, filterValue));
            }

            // Shared by the greater-than and less-than handlers. It flags only null and negative
            // infinity; positive infinity and any finite number pass through to the comparison.
            private boolean checkIllegal(Double filterValue) {
                return NullUtils.isNull(filterValue) || filterValue == Double.NEGATIVE_INFINITY;
            }

            // The isClose flag from the filter goes to underAvg unchanged; how it changes the
            // comparison is decided inside BIRestrictions.
            @Override
            public Optional<BIDimensionCondition> visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
                return Optional.of(BIRestrictions.underAvg(biDimension, biTarget, directNumberLessThanAvgFilter.isClose()));
            }

            // Mirrors the below-average case, passing isClose through to beyondAvg.
            @Override
            public Optional<BIDimensionCondition> visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
                return Optional.of(BIRestrictions.beyondAvg(biDimension, biTarget, directNumberLargeThanAvgFilter.isClose()));
            }

            // Returns an always-true condition built on the dimension only.
            @Override
            public Optional<BIDimensionCondition> visit(TrueFilter directTrueFilter) {
                return Optional.of(BIRestrictions.isTrue(biDimension));
            }

            // Same null handling as bottom N: a null N gives empty, and any other N goes to top
            // unchecked.
            @Override
            public Optional<BIDimensionCondition> visit(TopNFilter directTopNFilter) {
                Integer n = directTopNFilter.getN();
                return NullUtils.isNull(n) ? Optional.empty() :
                        Optional.of(BIRestrictions.top(biDimension, biTarget, n));
            }

            // Each string-based filter below returns empty, so no condition is produced for string
            // matches.
            @Override
            public Optional<BIDimensionCondition> visit(StringNotNullFilter directStringNotNullFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringNotEndWithFilter directStringNotEndWithFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringNotContainFilter directStringNotContainFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringNotBelongFilter directStringNotBelongFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringIsNullFilter directStringIsNullFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringEndWithFilter directStringEndWithFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringContainFilter directStringContainFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringBelongFilter directStringBelongFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(StringBeginWithFilter directStringBeginWithFilter) {
                return Optional.empty();
            }

            // Uses the same checkIllegal test as the greater-than case, so a null value or
            // negative infinity here also gives an always-true condition. Example: value 8 with
            // isEqual true gives le 8.
            @Override
            public Optional<BIDimensionCondition> visit(NumberLessFilter directNumberLessFilter) {
                Double filterValue = directNumberLessFilter.getFilterValue();
                if (checkIllegal(filterValue)) {
                    return Optional.of(BIRestrictions.isTrue(biDimension));
                }
                return Optional.of(directNumberLessFilter.isEqual() ? BIRestrictions.le(biDimension, biTarget, filterValue) :
                        BIRestrictions.lt(biDimension, biTarget, filterValue));
            }

            // A null value turns not-equal into a not-null test, so the result is always present.
            @Override
            public Optional<BIDimensionCondition> visit(NumberNotEqualFilter directNumberNotEqualFilter) {
                Double filterValue = directNumberNotEqualFilter.getFilterValue();
                return Optional.of(NullUtils.isNull(filterValue) ? BIRestrictions.isNotNull(biDimension, biTarget) :
                        BIRestrictions.ne(biDimension, biTarget, filterValue));
            }

            // Builds the complement of a range: values below the lower bound or above the upper
            // bound. Bound skipping matches the in-range handler, but the closedness flips the
            // comparison. A closed min excludes min itself from the outside set, so the condition
            // is lt min; an open min gives le min. Example: min 10 closed, max 20 closed gives
            // or(lt 10, gt 20).
            @Override
            public Optional<BIDimensionCondition> visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
                BIDimensionCondition left = null;
                Double min = directNumberNotBelongRangeFilter.getMin();
                if (!NullUtils.isNull(min) && min != Double.NEGATIVE_INFINITY && !NullUtils.isValueNull(min)) {
                    if (directNumberNotBelongRangeFilter.isCloseMin()) {
                        left = BIRestrictions.lt(biDimension, biTarget, min);
                    } else {
                        left = BIRestrictions.le(biDimension, biTarget, min);
                    }
                }
                BIDimensionCondition right = null;
                Double max = directNumberNotBelongRangeFilter.getMax();
                if (!NullUtils.isNull(max) && max != Double.POSITIVE_INFINITY && !NullUtils.isValueNull(max)) {
                    // A closed max means max is inside the range, so the outside side is strictly
                    // greater; an open max gives ge max.
                    if (directNumberNotBelongRangeFilter.isCloseMax()) {
                        right = BIRestrictions.gt(biDimension, biTarget, max);
                    } else {
                        right = BIRestrictions.ge(biDimension, biTarget, max);
                    }
                }
                // With no usable bound the range covers every value, so nothing lies outside it
                // and an always-false condition is returned.
                if (left == null && right == null) {
                    return Optional.of(BIRestrictions.isFalse(biDimension));
                }
                if (left == null) {
                    return Optional.of(right);
                }
                if (right == null) {
                    return Optional.of(left);
                }
                // A value outside the range is either below it or above it, never both, so the two
                // sides are joined with or rather than and.
                return Optional.of(BIRestrictions.or(biDimension, new BICondition[]{left, right}));
            }

            // Set-membership exclusion has no dimension-target counterpart here and yields empty.
            @Override
            public Optional<BIDimensionCondition> visit(NotBelongFilter directNotBelongFilter) {
                return Optional.empty();
            }
        });
    }

    /**
     * Formula filters are not converted and yield empty.
     */
    @Override
    public Optional<BIDimensionCondition> visit(FormulaFilter filter) {
        return Optional.empty();
    }
}
