/*
 * Turns widget filters into an optional condition on one BI target, the one given to the
 * constructor. And, Or and formula filters give an empty result. A source filter is passed through
 * an inner visitor, which builds conditions with BIRestrictions for numeric comparisons, numeric
 * ranges, top and bottom N, null checks and constant true or false. Date, string, belong and
 * average-based source filters give an empty result. An empty Optional means no condition was
 * built, while a missing numeric bound gives a present isTrue or isFalse condition, so callers see
 * two different outcomes.
 */
package com.solberix.base.direct.impl.parser.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIRestrictions;
import com.solberix.api.bicriteria.bicondition.targets.BITargetCondition;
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

public class FilterToTargetConditionVisitor implements FilterVisitor<Optional<BITargetCondition>> {
    /**
     * Set once by the constructor and read by every branch of the inner visitor, so all conditions
     * built by one instance refer to the same target.
     */
    private BITarget biTarget;

    public FilterToTargetConditionVisitor(BITarget biTarget) {
        this.biTarget = biTarget;
    }

    @Override
    public Optional<BITargetCondition> visit(AndFilter filter) {
        // Returns empty without visiting the child filters, so a composite filter gives no
        // condition here even if its children would.
        return Optional.empty();
    }

    @Override
    public Optional<BITargetCondition> visit(OrFilter filter) {
        return Optional.empty();
    }

    @Override
    public Optional<BITargetCondition> visit(SourceFilter filter) {
        // accept sends the filter to the matching method of this anonymous visitor, and that
        // method's result is returned unchanged.
        return filter.accept(new DirectSourceFilterVisitor<Optional<BITargetCondition>>() {
            @Override
            public Optional<BITargetCondition> visit(BelongFilter directBelongFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(BottomNFilter directBottomNFilter) {
                Integer n = directBottomNFilter.getN();
                // A missing N gives an empty result rather than a condition; for example N = 5
                // gives bottom(target, 5).
                return NullUtils.isNull(n) ? Optional.<BITargetCondition>empty() : Optional.<BITargetCondition>of(BIRestrictions.bottom(biTarget, n));
            }

            @Override
            public Optional<BITargetCondition> visit(DateAfterFilter directDateAfterFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateBeforeFilter directDateBeforeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateBelongFilter directDateBelongFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateBelongRangeFilter directDateBelongRangeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateEqualFilter directDateEqualFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateNotBelongFilter directDateNotBelongFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateNotEqualFilter directDateNotEqualFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(FalseFilter directFalseFilter) {
                // A constant-false filter maps to isFalse on the target, unlike the unsupported
                // kinds, which give empty.
                return Optional.<BITargetCondition>of(BIRestrictions.isFalse(biTarget));
            }

            @Override
            public Optional<BITargetCondition> visit(NotNullFilter directNotNullFilter) {
                return Optional.<BITargetCondition>of(BIRestrictions.isNotNull(biTarget));
            }

            @Override
            public Optional<BITargetCondition> visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
                // A bound is used only when it is non-null, is not infinite in its own direction
                // and is not judged a null value by NullUtils.isValueNull. For example, min 10
                // closed and max 20 open give and(ge 10, lt 20).
                BITargetCondition left = null;
                Double min = directNumberBelongRangeFilter.getMin();
                if (!NullUtils.isNull(min) && min != Double.NEGATIVE_INFINITY && !NullUtils.isValueNull(min)) {
                    // A closed minimum includes the bound itself (ge); an open one excludes it
                    // (gt).
                    if (directNumberBelongRangeFilter.isCloseMin()) {
                        left = BIRestrictions.ge(biTarget, min);
                    } else {
                        left = BIRestrictions.gt(biTarget, min);
                    }
                }
                BITargetCondition right = null;
                Double max = directNumberBelongRangeFilter.getMax();
                if (!NullUtils.isNull(max) && max != Double.POSITIVE_INFINITY && !NullUtils.isValueNull(max)) {
                    // A closed maximum includes the bound (le); an open one excludes it (lt).
                    if (directNumberBelongRangeFilter.isCloseMax()) {
                        right = BIRestrictions.le(biTarget, max);
                    } else {
                        right = BIRestrictions.lt(biTarget, max);
                    }
                }
                // When neither bound is usable the range is unbounded, so it becomes isTrue on the
                // target rather than an empty result.
                if (left == null && right == null) {
                    return Optional.<BITargetCondition>of(BIRestrictions.isTrue(biTarget));
                } else if (left == null) {
                    return Optional.of(right);
                } else if (right == null) {
                    return Optional.of(left);
                } else {
                    // Both bounds must hold, so they are joined with and under the same target.
                    return Optional.<BITargetCondition>of(BIRestrictions.and(biTarget, new BICondition[]{left, right}));
                }
            }

            @Override
            public Optional<BITargetCondition> visit(NumberEqualFilter directNumberEqualFilter) {
                Double filterValue = directNumberEqualFilter.getFilterValue();
                // A null value turns equality into isNull instead of passing null into eq.
                return Optional.<BITargetCondition>of(NullUtils.isNull(filterValue) ? BIRestrictions.isNull(biTarget) : BIRestrictions.eq(biTarget, filterValue));
            }

            @Override
            public Optional<BITargetCondition> visit(IsNullFilter directIsNullFilter) {
                return Optional.<BITargetCondition>of(BIRestrictions.isNull(biTarget));
            }

            @Override
            public Optional<BITargetCondition> visit(NumberLargeFilter directNumberLargeFilter) {
                Double filterValue = directNumberLargeFilter.getFilterValue();
                // A null or negative-infinity threshold means no lower limit, so the filter
                // becomes isTrue instead of a comparison.
                if (checkIllegal(filterValue)) {
                    return Optional.<BITargetCondition>of(BIRestrictions.isTrue(biTarget));
                }
                // isEqual chooses between inclusive and strict; for example value 3 with isEqual
                // true gives ge(target, 3), and with false gives gt(target, 3).
                return Optional.<BITargetCondition>of(directNumberLargeFilter.isEqual() ? BIRestrictions.ge(biTarget, filterValue) : BIRestrictions.gt(biTarget, filterValue));
            }

            // Shared by the greater-than and less-than visits. Unlike the range visits, it checks
            // only null and negative infinity, so positive infinity and values flagged by
            // isValueNull reach the comparison.
            private boolean checkIllegal(Double filterValue) {
                return NullUtils.isNull(filterValue) || filterValue == Double.NEGATIVE_INFINITY;
            }

            @Override
            public Optional<BITargetCondition> visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
                // Filters that compare against the average give no target condition.
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(TrueFilter directTrueFilter) {
                // A constant-true filter maps to isTrue on the target.
                return Optional.<BITargetCondition>of(BIRestrictions.isTrue(biTarget));
            }

            @Override
            public Optional<BITargetCondition> visit(TopNFilter directTopNFilter) {
                Integer n = directTopNFilter.getN();
                // Same rule as bottom N: a missing N gives empty, otherwise top(target, n).
                return NullUtils.isNull(n) ? Optional.<BITargetCondition>empty() : Optional.<BITargetCondition>of(BIRestrictions.top(biTarget, n));
            }

            @Override
            public Optional<BITargetCondition> visit(StringNotNullFilter directStringNotNullFilter) {
                // Every string filter gives an empty result, including the string null checks,
                // while the numeric null filters do give conditions.
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringNotEndWithFilter directStringNotEndWithFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringNotContainFilter directStringNotContainFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringNotBelongFilter directStringNotBelongFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringIsNullFilter directStringIsNullFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringEndWithFilter directStringEndWithFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringContainFilter directStringContainFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringBelongFilter directStringBelongFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringBeginWithFilter directStringBeginWithFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(NumberLessFilter directNumberLessFilter) {
                Double filterValue = directNumberLessFilter.getFilterValue();
                // Uses the same helper as the greater-than case, so a null or negative-infinity
                // threshold here also gives isTrue.
                if (checkIllegal(filterValue)) {
                    return Optional.<BITargetCondition>of(BIRestrictions.isTrue(biTarget));
                }
                // isEqual chooses le over lt; for example value 7 with isEqual false gives
                // lt(target, 7).
                return Optional.<BITargetCondition>of(directNumberLessFilter.isEqual() ? BIRestrictions.le(biTarget, filterValue) : BIRestrictions.lt(biTarget, filterValue));
            }

            @Override
            public Optional<BITargetCondition> visit(NumberNotEqualFilter directNumberNotEqualFilter) {
                Double filterValue = directNumberNotEqualFilter.getFilterValue();
                // A null value gives isNotNull, matching how a null in the equality case gives
                // isNull.
                return Optional.<BITargetCondition>of(NullUtils.isNull(filterValue) ? BIRestrictions.isNotNull(biTarget) : BIRestrictions.ne(biTarget, filterValue));
            }

            @Override
            public Optional<BITargetCondition> visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
                // The complement of the belong-range case. A closed minimum means the minimum is
                // inside the range, so values outside must be strictly lower (lt). An open minimum
                // lets the minimum itself fall outside (le). For example, min 10 closed and max 20
                // open give or(lt 10, ge 20).
                BITargetCondition left = null;
                Double min = directNumberNotBelongRangeFilter.getMin();
                // Bounds are checked the same way as in the belong-range visit: non-null, finite
                // in their direction and not flagged by isValueNull.
                if (!NullUtils.isNull(min) && min != Double.NEGATIVE_INFINITY && !NullUtils.isValueNull(min)) {
                    if (directNumberNotBelongRangeFilter.isCloseMin()) {
                        left = BIRestrictions.lt(biTarget, min);
                    } else {
                        left = BIRestrictions.le(biTarget, min);
                    }
                }
                BITargetCondition right = null;
                Double max = directNumberNotBelongRangeFilter.getMax();
                if (!NullUtils.isNull(max) && max != Double.POSITIVE_INFINITY && !NullUtils.isValueNull(max)) {
                    // A closed maximum keeps the maximum inside, so values outside must be
                    // strictly greater (gt); an open one lets the maximum itself fall outside
                    // (ge).
                    if (directNumberNotBelongRangeFilter.isCloseMax()) {
                        right = BIRestrictions.gt(biTarget, max);
                    } else {
                        right = BIRestrictions.ge(biTarget, max);
                    }
                }
                // With no usable bound the range covers everything, so nothing lies outside it and
                // the result is isFalse, the mirror of isTrue in the belong-range case.
                if (left == null && right == null) {
                    return Optional.<BITargetCondition>of(BIRestrictions.isFalse(biTarget));
                } else if (left == null) {
                    return Optional.of(right);
                } else if (right == null) {
                    return Optional.of(left);
                } else {
                    // A value outside the range can lie below it or above it, so the two sides are
                    // joined with or, not and.
                    return Optional.<BITargetCondition>of(BIRestrictions.or(biTarget, new BICondition[]{left, right}));
                }
            }

            @Override
            public Optional<BITargetCondition> visit(NotBelongFilter directNotBelongFilter) {
                // Not-belong filters, like belong filters, give no target condition.
                return Optional.empty();
            }
        });
    }

    @Override
    public Optional<BITargetCondition> visit(FormulaFilter filter) {
        // Formula filters are not translated and give an empty result.
        return Optional.empty();
    }
}
