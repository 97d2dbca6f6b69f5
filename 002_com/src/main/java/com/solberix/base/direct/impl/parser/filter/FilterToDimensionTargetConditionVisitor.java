/*
 * Converts widget filters into dimension conditions that are tied to one dimension and one target,
 * and returns an empty Optional for filter kinds it cannot express that way. The outer visitor
 * returns empty for And, Or and Formula filters. It hands each SourceFilter to an anonymous
 * DirectSourceFilterVisitor, which reads the concrete filter's values and builds the matching
 * condition through BIRestrictions. Every branch shares the dimension and target given to the
 * constructor. Numeric range filters turn each usable bound into one comparison and then join the
 * two sides, or use a single side, or fall back to a constant true or false condition.
 */
package com.solberix.base.direct.impl.parser.filter;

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
 * An empty result means no condition was produced for that filter, so callers need to handle the
 * absent case separately from a condition that matches everything.
 */
public class FilterToDimensionTargetConditionVisitor implements FilterVisitor<Optional<BIDimensionCondition>> {
    /**
     * Dimension on which every condition is built, including the constant isTrue and isFalse
     * conditions, which take no target.
     */
    private BIDimension biDimension;
    /**
     * Target whose values are compared by the value-based conditions such as ge, eq, top and
     * isNull.
     */
    private BITarget biTarget;

    /**
     * Both references are stored as given and read by every later visit, including the ones made
     * through the anonymous source-filter visitor.
     */
    public FilterToDimensionTargetConditionVisitor(BIDimension biDimension, BITarget biTarget) {
        this.biDimension = biDimension;
        this.biTarget = biTarget;
    }

    /**
     * The child filters are not visited, so a compound AND produces no condition at all, not even
     * partial ones.
     */
    @Override
    public Optional<BIDimensionCondition> visit(AndFilter filter) {
        return Optional.empty();
    }

    /**
     * As with AND, an OR filter and its children produce no condition.
     */
    @Override
    public Optional<BIDimensionCondition> visit(OrFilter filter) {
        return Optional.empty();
    }

    @Override
    public Optional<BIDimensionCondition> visit(SourceFilter filter) {
        // Double dispatch: filter.accept calls the visit overload that matches the filter's
        // concrete type, and that overload's Optional is returned unchanged.
        return filter.accept(new DirectSourceFilterVisitor<Optional<BIDimensionCondition>>() {
            @Override
            public Optional<BIDimensionCondition> visit(BelongFilter directBelongFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BIDimensionCondition> visit(BottomNFilter directBottomNFilter) {
                // A missing count yields empty, not a condition; for example n = 3 becomes
                // bottom(dimension, target, 3).
                Integer n = directBottomNFilter.getN();
                return NullUtils.isNull(n) ?
                        Optional.empty() :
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

            @Override
            public Optional<BIDimensionCondition> visit(FalseFilter directFalseFilter) {
                // A false filter becomes a constant-false condition built from the dimension
                // alone, with no target.
                return Optional.of(BIRestrictions.isFalse(biDimension));
            }

            @Override
            public Optional<BIDimensionCondition> visit(NotNullFilter directNotNullFilter) {
                // Not-null is checked on the target, paired with the dimension.
                return Optional.of(BIRestrictions.isNotNull(biDimension, biTarget));
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
                // Each bound is turned into a comparison only when it is usable; the empty
                // if-branches leave left or right null, and the final block below uses that to
                // decide how to combine them.
                BIDimensionCondition left = null;
                Double min = directNumberBelongRangeFilter.getMin();
                // A min that is null, negative infinity, or flagged by NullUtils.isValueNull puts
                // no limit on the low side, so the left side is dropped.
                if (NullUtils.isNull(min) || min == Double.NEGATIVE_INFINITY || NullUtils.isValueNull(min)) {
                } else {
                    // A closed min includes the boundary: min 10 closed gives ge 10, and open
                    // gives gt 10.
                    if (directNumberBelongRangeFilter.isCloseMin()) {
                        left = BIRestrictions.ge(biDimension, biTarget, min);
                    } else {
                        left = BIRestrictions.gt(biDimension, biTarget, min);
                    }
                }
                BIDimensionCondition right = null;
                Double max = directNumberBelongRangeFilter.getMax();
                // The max is dropped on the same terms as the min, with positive infinity as the
                // unbounded value.
                if (NullUtils.isNull(max) || max == Double.POSITIVE_INFINITY || NullUtils.isValueNull(max)) {
                } else {
                    // A closed max gives le and an open max gives lt; for example, closed min 10
                    // and open max 20 combine into and(ge 10, lt 20).
                    if (directNumberBelongRangeFilter.isCloseMax()) {
                        right = BIRestrictions.le(biDimension, biTarget, max);
                    } else {
                        right = BIRestrictions.lt(biDimension, biTarget, max);
                    }
                }
                // With no usable bound the range covers every value, so the result is isTrue; when
                // only one side exists, that side is returned alone, without wrapping it in and.
                if (left == null && right == null) {
                    return Optional.of(BIRestrictions.isTrue(biDimension));
                } else if (left == null) {
                    return Optional.of(right);
                } else if (right == null) {
                    return Optional.of(left);
                }
                return Optional.of(BIRestrictions.and(biDimension, new BICondition[]{left, right}));
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberEqualFilter directNumberEqualFilter) {
                // A null value becomes isNull on the target instead of an equality test against
                // null.
                Double filterValue = directNumberEqualFilter.getFilterValue();
                return Optional.of(NullUtils.isNull(filterValue) ?
                        BIRestrictions.isNull(biDimension, biTarget) :
                        BIRestrictions.eq(biDimension, biTarget, filterValue));
            }

            @Override
            public Optional<BIDimensionCondition> visit(IsNullFilter directIsNullFilter) {
                return Optional.of(BIRestrictions.isNull(biDimension, biTarget));
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberLargeFilter directNumberLargeFilter) {
                // isEqual selects ge or gt; for example 5 with isEqual set gives ge 5, and without
                // it gives gt 5.
                Double filterValue = directNumberLargeFilter.getFilterValue();
                // A null value or negative infinity puts no limit on the filter, so it becomes
                // isTrue.
                if (checkIllegal(filterValue)) {
                    return Optional.of(BIRestrictions.isTrue(biDimension));
                }
                return Optional.of(directNumberLargeFilter.isEqual() ?
                        BIRestrictions.ge(biDimension, biTarget, filterValue) :
                        BIRestrictions.gt(biDimension, biTarget, filterValue));
            }

            // Only null and negative infinity count as unusable here; NumberLess uses the same
            // check, so it also turns negative infinity into isTrue.
            private boolean checkIllegal(Double filterValue) {
                return NullUtils.isNull(filterValue) || filterValue == Double.NEGATIVE_INFINITY;
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
                // The isClose flag is passed straight through to underAvg without being read here.
                return Optional.of(BIRestrictions.underAvg(biDimension,
                        biTarget,
                        directNumberLessThanAvgFilter.isClose()));
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
                // The isClose flag is passed through to beyondAvg in the same way.
                return Optional.of(BIRestrictions.beyondAvg(biDimension,
                        biTarget,
                        directNumberLargeThanAvgFilter.isClose()));
            }

            @Override
            public Optional<BIDimensionCondition> visit(TrueFilter directTrueFilter) {
                // A true filter becomes a constant-true condition on the dimension alone.
                return Optional.of(BIRestrictions.isTrue(biDimension));
            }

            @Override
            public Optional<BIDimensionCondition> visit(TopNFilter directTopNFilter) {
                // Same rule as BottomN: a null count yields empty, otherwise top(dimension,
                // target, n).
                Integer n = directTopNFilter.getN();
                return NullUtils.isNull(n) ?
                        Optional.empty() :
                        Optional.of(BIRestrictions.top(biDimension, biTarget, n));
            }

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

            @Override
            public Optional<BIDimensionCondition> visit(NumberLessFilter directNumberLessFilter) {
                // This mirrors NumberLarge with the comparison reversed: isEqual picks le and
                // otherwise lt, and a null or negative-infinity value gives isTrue.
                Double filterValue = directNumberLessFilter.getFilterValue();
                if (checkIllegal(filterValue)) {
                    return Optional.of(BIRestrictions.isTrue(biDimension));
                }
                return Optional.of(directNumberLessFilter.isEqual() ?
                        BIRestrictions.le(biDimension, biTarget, filterValue) :
                        BIRestrictions.lt(biDimension, biTarget, filterValue));
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberNotEqualFilter directNumberNotEqualFilter) {
                // A null value becomes isNotNull instead of a not-equal test against null.
                Double filterValue = directNumberNotEqualFilter.getFilterValue();
                return Optional.of(NullUtils.isNull(filterValue) ?
                        BIRestrictions.isNotNull(biDimension, biTarget) :
                        BIRestrictions.ne(biDimension, biTarget, filterValue));
            }

            @Override
            public Optional<BIDimensionCondition> visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
                BIDimensionCondition left = null;
                Double min = directNumberNotBelongRangeFilter.getMin();
                if (NullUtils.isNull(min) || min == Double.NEGATIVE_INFINITY || NullUtils.isValueNull(min)) {
                } else {
                    // Values outside a closed min lie strictly below it, giving lt; an open min
                    // leaves the boundary itself outside the range, giving le.
                    if (directNumberNotBelongRangeFilter.isCloseMin()) {
                        left = BIRestrictions.lt(biDimension, biTarget, min);
                    } else {
                        left = BIRestrictions.le(biDimension, biTarget, min);
                    }
                }
                BIDimensionCondition right = null;
                Double max = directNumberNotBelongRangeFilter.getMax();
                if (NullUtils.isNull(max) || max == Double.POSITIVE_INFINITY || NullUtils.isValueNull(max)) {
                } else {
                    // A closed max gives gt and an open max gives ge; for example, closed range
                    // 10..20 becomes or(lt 10, gt 20).
                    if (directNumberNotBelongRangeFilter.isCloseMax()) {
                        right = BIRestrictions.gt(biDimension, biTarget, max);
                    } else {
                        right = BIRestrictions.ge(biDimension, biTarget, max);
                    }
                }
                // With neither bound usable the range covers everything and its complement covers
                // nothing, so the result is isFalse; when only one side exists, that side is
                // returned alone.
                if (left == null && right == null) {
                    return Optional.of(BIRestrictions.isFalse(biDimension));
                } else if (left == null) {
                    return Optional.of(right);
                } else if (right == null) {
                    return Optional.of(left);
                }
                // The two outer regions do not overlap, so they are joined with or rather than
                // and.
                return Optional.of(BIRestrictions.or(biDimension, new BICondition[]{left, right}));
            }

            @Override
            public Optional<BIDimensionCondition> visit(NotBelongFilter directNotBelongFilter) {
                return Optional.empty();
            }
        });
    }

    @Override
    public Optional<BIDimensionCondition> visit(FormulaFilter filter) {
        return Optional.empty();
    }
}
