/*
 * Converts widget filter objects into optional BITargetCondition objects that all apply to the
 * single BITarget supplied at construction. FilterVisitor double dispatch routes each filter kind
 * to its own visit method. Source filters go a second level down, through an anonymous
 * DirectSourceFilterVisitor whose methods build conditions with BIRestrictions factory calls. An
 * empty Optional means no target condition was produced for that filter, so callers must be ready
 * for it. Numeric bounds that are null or infinite are dropped, and a filter left with no usable
 * bound becomes an always-true or always-false condition rather than an empty result.
 */
package com.solberix.base.spider.impl.parser.filter;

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

/**
 * @Description: 过滤转换为目标过滤
 **/
public class FilterToTargetConditionVisitor implements FilterVisitor<Optional<BITargetCondition>> {

    /**
     * Target that every condition built here is attached to; the anonymous inner visitor reads it
     * from the enclosing instance, so all conversions done by one visitor share the same target.
     */
    private BITarget biTarget;

    /**
     * A visitor is bound to one target; converting filters for another target needs a new
     * instance.
     */
    public FilterToTargetConditionVisitor(BITarget biTarget) {
        this.biTarget = biTarget;
    }

    @Override
    public Optional<BITargetCondition> visit(AndFilter filter) {
        //TODO 没实现
        return Optional.empty();
    }

    @Override
    public Optional<BITargetCondition> visit(OrFilter filter) {
        //TODO 没实现
        return Optional.empty();
    }

    /**
     * Resolves a source filter by handing it a second visitor, so the concrete filter type picks
     * the matching method below; that method's result is returned unchanged.
     */
    @Override
    public Optional<BITargetCondition> visit(SourceFilter filter) {
        return filter.accept(new DirectSourceFilterVisitor<Optional<BITargetCondition>>() {
            @Override
            public Optional<BITargetCondition> visit(BelongFilter directBelongFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            // A null count yields no condition at all, not an always-true one, so callers see an
            // empty Optional; otherwise the result is BIRestrictions.bottom with the given count,
            // e.g. n = 5 gives bottom(target, 5).
            @Override
            public Optional<BITargetCondition> visit(BottomNFilter directBottomNFilter) {
                Integer n = directBottomNFilter.getN();
                return NullUtils.isNull(n) ? Optional.empty() : Optional.of(BIRestrictions.bottom(biTarget, n));
            }

            @Override
            public Optional<BITargetCondition> visit(DateAfterFilter directDateAfterFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateBeforeFilter directDateBeforeFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateBelongFilter directDateBelongFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateBelongRangeFilter directDateBelongRangeFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateEqualFilter directDateEqualFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateNotBelongFilter directDateNotBelongFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(DateNotEqualFilter directDateNotEqualFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            // Maps directly to an always-false condition on the target, with no filter fields
            // read.
            @Override
            public Optional<BITargetCondition> visit(FalseFilter directFalseFilter) {
                return Optional.of(BIRestrictions.isFalse(biTarget));
            }

            // Maps directly to a not-null test on the target.
            @Override
            public Optional<BITargetCondition> visit(NotNullFilter directNotNullFilter) {
                return Optional.of(BIRestrictions.isNotNull(biTarget));
            }

            // Builds an inclusion range from up to two comparisons, each bound independently
            // optional, then combines them according to which bounds survived.
            @Override
            public Optional<BITargetCondition> visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
                BITargetCondition left = null, right = null;
                Double min = directNumberBelongRangeFilter.getMin();
                // A lower bound is used only if it is non-null, not negative infinity and not
                // flagged by NullUtils.isValueNull; isCloseMin then chooses ge for a closed bound
                // and gt for an open one.
                if (!(NullUtils.isNull(min) || min == Double.NEGATIVE_INFINITY || NullUtils.isValueNull(min))) {
                    if (directNumberBelongRangeFilter.isCloseMin()) {
                        left = BIRestrictions.ge(biTarget, min);
                    } else {
                        left = BIRestrictions.gt(biTarget, min);
                    }
                }
                Double max = directNumberBelongRangeFilter.getMax();
                // The upper bound follows the same skip rules with positive infinity, and
                // isCloseMax chooses le for a closed bound or lt for an open one.
                if (!(NullUtils.isNull(max) || max == Double.POSITIVE_INFINITY || NullUtils.isValueNull(max))) {
                    if (directNumberBelongRangeFilter.isCloseMax()) {
                        right = BIRestrictions.le(biTarget, max);
                    } else {
                        right = BIRestrictions.lt(biTarget, max);
                    }
                }
                // With no usable bound the range covers everything, so an always-true condition is
                // returned; with one bound that single comparison is returned alone, e.g. min null
                // and max 5 closed gives le(target, 5).
                if (left == null && right == null) {
                    return Optional.of(BIRestrictions.isTrue(biTarget));
                } else if (left == null) {
                    return Optional.of(right);
                } else if (right == null) {
                    return Optional.of(left);
                }
                // Both bounds present: the comparisons are joined with AND, e.g. min 10 closed and
                // max 20 open give and(ge 10, lt 20).
                return Optional.of(BIRestrictions.and(biTarget, new BICondition[]{left, right}));
            }

            // A null filter value is read as matching null, so the condition becomes an is-null
            // test instead of an equality comparison.
            @Override
            public Optional<BITargetCondition> visit(NumberEqualFilter directNumberEqualFilter) {
                Double filterValue = directNumberEqualFilter.getFilterValue();
                return Optional.of(NullUtils.isNull(filterValue) ? BIRestrictions.isNull(biTarget) : BIRestrictions.eq(biTarget, filterValue));
            }

            // Maps directly to an is-null test on the target.
            @Override
            public Optional<BITargetCondition> visit(IsNullFilter directIsNullFilter) {
                return Optional.of(BIRestrictions.isNull(biTarget));
            }

            // A lower-limit comparison whose isEqual flag chooses between ge and gt.
            @Override
            public Optional<BITargetCondition> visit(NumberLargeFilter directNumberLargeFilter) {
                Double filterValue = directNumberLargeFilter.getFilterValue();
                // A null value or negative infinity imposes no limit, so an always-true condition
                // replaces the comparison.
                if (checkIllegal(filterValue)) {
                    return Optional.of(BIRestrictions.isTrue(biTarget));
                }
                // For example, value 3 with isEqual true gives ge(target, 3), and with isEqual
                // false gives gt(target, 3).
                return Optional.of(directNumberLargeFilter.isEqual() ? BIRestrictions.ge(biTarget, filterValue) : BIRestrictions.gt(biTarget, filterValue));
            }

            // Shared by the greater-than and less-than filters: a value counts as unusable when
            // NullUtils reports it null or it equals negative infinity.
            private boolean checkIllegal(Double filterValue) {
                return NullUtils.isNull(filterValue) || filterValue.doubleValue() == Double.NEGATIVE_INFINITY;
            }

            @Override
            public Optional<BITargetCondition> visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            // Maps directly to an always-true condition on the target.
            @Override
            public Optional<BITargetCondition> visit(TrueFilter directTrueFilter) {
                return Optional.of(BIRestrictions.isTrue(biTarget));
            }

            // Mirrors the bottom-N case: a null count gives an empty result, otherwise
            // BIRestrictions.top with that count.
            @Override
            public Optional<BITargetCondition> visit(TopNFilter directTopNFilter) {
                Integer n = directTopNFilter.getN();
                return NullUtils.isNull(n) ? Optional.empty() : Optional.of(BIRestrictions.top(biTarget, n));
            }

            @Override
            public Optional<BITargetCondition> visit(StringNotNullFilter directStringNotNullFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringNotEndWithFilter directStringNotEndWithFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringNotContainFilter directStringNotContainFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringNotBelongFilter directStringNotBelongFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringIsNullFilter directStringIsNullFilter) {
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringEndWithFilter directStringEndWithFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringContainFilter directStringContainFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringBelongFilter directStringBelongFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            @Override
            public Optional<BITargetCondition> visit(StringBeginWithFilter directStringBeginWithFilter) {
                //TODO 没实现
                return Optional.empty();
            }

            // Uses the same checkIllegal test as the greater-than filter, so a null or
            // negative-infinity value becomes an always-true condition; otherwise isEqual chooses
            // le or lt.
            @Override
            public Optional<BITargetCondition> visit(NumberLessFilter directNumberLessFilter) {
                Double filterValue = directNumberLessFilter.getFilterValue();
                if (checkIllegal(filterValue)) {
                    return Optional.of(BIRestrictions.isTrue(biTarget));
                }
                return Optional.of(directNumberLessFilter.isEqual() ? BIRestrictions.le(biTarget, filterValue) : BIRestrictions.lt(biTarget, filterValue));
            }

            // The inverse of the equality case: a null filter value becomes a not-null test, any
            // other value a not-equal comparison.
            @Override
            public Optional<BITargetCondition> visit(NumberNotEqualFilter directNumberNotEqualFilter) {
                Double filterValue = directNumberNotEqualFilter.getFilterValue();
                return Optional.of(NullUtils.isNull(filterValue) ? BIRestrictions.isNotNull(biTarget) : BIRestrictions.ne(biTarget, filterValue));
            }

            // Builds the complement of a range as up to two comparisons outside the bounds, using
            // the same rules as the inclusion range for skipping null, infinite or value-null
            // bounds.
            @Override
            public Optional<BITargetCondition> visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
                BITargetCondition left = null, right = null;
                Double min = directNumberNotBelongRangeFilter.getMin();
                if (!(NullUtils.isNull(min) || min == Double.NEGATIVE_INFINITY || NullUtils.isValueNull(min))) {
                    if (directNumberNotBelongRangeFilter.isCloseMin()) {
                        // Closedness is inverted relative to the inclusion range: excluding a
                        // closed min must also exclude min itself, so lt is used, while an open
                        // min leaves min outside the excluded set, so le is used.
                        left = BIRestrictions.lt(biTarget, min);
                    } else {
                        left = BIRestrictions.le(biTarget, min);
                    }
                }
                Double max = directNumberNotBelongRangeFilter.getMax();
                // The same inversion applies at the top: a closed max gives gt, an open max gives
                // ge, e.g. an open max of 20 gives ge(target, 20).
                if (!(NullUtils.isNull(max) || max == Double.POSITIVE_INFINITY || NullUtils.isValueNull(max))) {
                    if (directNumberNotBelongRangeFilter.isCloseMax()) {
                        right = BIRestrictions.gt(biTarget, max);
                    } else {
                        right = BIRestrictions.ge(biTarget, max);
                    }
                }
                // With neither bound usable the excluded range is unbounded, so nothing remains
                // and an always-false condition is returned; a single surviving bound is returned
                // alone.
                if (left == null && right == null) {
                    return Optional.of(BIRestrictions.isFalse(biTarget));
                } else if (left == null) {
                    return Optional.of(right);
                } else if (right == null) {
                    return Optional.of(left);
                }
                // Both bounds present: a value lies outside the range if it falls below either
                // end, so the comparisons are joined with OR, e.g. closed 10 and 20 give or(lt 10,
                // gt 20).
                return Optional.of(BIRestrictions.or(biTarget, new BICondition[]{left, right}));
            }

            @Override
            public Optional<BITargetCondition> visit(NotBelongFilter directNotBelongFilter) {
                //TODO 没实现
                return Optional.empty();
            }
        });
    }

    @Override
    public Optional<BITargetCondition> visit(FormulaFilter filter) {
        //TODO 没实现
        return Optional.empty();
    }
}
