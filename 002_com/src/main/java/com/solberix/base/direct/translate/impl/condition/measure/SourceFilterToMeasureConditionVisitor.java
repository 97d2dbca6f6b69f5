/*
 * Translates one leaf source filter into an optional condition on a summary dimension fixed at
 * construction. Numeric comparisons, ranges, average comparisons, null checks, true/false and
 * top/bottom N map onto BaseDimRestrictions builders. String, date and belong filters give an
 * empty Optional, which callers treat as no condition. Null or infinite numeric bounds count as
 * absent, so an open-ended range or comparison falls back to its remaining bound or to an
 * always-true or always-false condition.
 */
package com.solberix.base.direct.translate.impl.condition.measure;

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
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.data.NullUtils;

import java.util.Optional;

/**
 * 翻译单一的SourceFilter，用于TreeFilter节点的翻译
 */
public class SourceFilterToMeasureConditionVisitor implements DirectSourceFilterVisitor<Optional<Condition>> {
    /**
     * Every condition built here applies to this dimension. MeasureConditionTranslateVisitor
     * passes the aggregated dimension of the resolved summary.
     */
    private Dimension summary;
    /**
     * Read only by the topN and bottomN builders. MeasureConditionTranslateVisitor passes true.
     */
    private Boolean isMeasureFilter;

    public SourceFilterToMeasureConditionVisitor(Dimension summary, Boolean isMeasureFilter) {
        this.summary = summary;
        this.isMeasureFilter = isMeasureFilter;
    }

    /**
     * Belong and not-belong filters yield empty, so the enclosing SourceFilter is dropped from the
     * measure condition tree.
     */
    @Override
    public Optional<Condition> visit(BelongFilter directBelongFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(NotBelongFilter directNotBelongFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BottomNFilter directBottomNFilter) {
        // n is read as a primitive int. The null check chooses between no condition and a bottom-N
        // restriction that carries the measure flag.
        int n = directBottomNFilter.getN();
        return NullUtils.isNull(n) ? Optional.empty() : Optional.of(BaseDimRestrictions.bottomN(summary, n, isMeasureFilter));
    }

    /**
     * Every date filter variant below yields empty, like the belong filters, so date conditions
     * never reach the measure tree.
     */
    @Override
    public Optional<Condition> visit(DateAfterFilter directDateAfterFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateBeforeFilter directDateBeforeFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateBelongFilter directDateBelongFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateBelongRangeFilter directDateBelongRangeFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateEqualFilter directDateEqualFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateNotBelongFilter directDateNotBelongFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(DateNotEqualFilter directDateNotEqualFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(FalseFilter directFalseFilter) {
        // Unlike unsupported filters, true and false filters always produce a condition, so they
        // stay in the combined AND or OR.
        return Optional.of(BaseDimRestrictions.isFalse(summary));
    }

    @Override
    public Optional<Condition> visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
        // Each bound is built only when legal: a null or -∞ min leaves left null, and a null or +∞
        // max leaves right null. For example, min 10 closed with max 20 open gives ge(10) AND
        // lt(20), while a null min with max 20 closed gives le(20) alone.
        Condition left = null;
        Double min = directNumberBelongRangeFilter.getMin();
        if (!checkIllegalLeft(min)) {
            if (directNumberBelongRangeFilter.isCloseMin()) {
                left = BaseDimRestrictions.ge(summary, min);
            } else {
                left = BaseDimRestrictions.gt(summary, min);
            }
        }

        Condition right = null;
        Double max = directNumberBelongRangeFilter.getMax();
        if (!checkIllegalRight(max)) {
            if (directNumberBelongRangeFilter.isCloseMax()) {
                right = BaseDimRestrictions.le(summary, max);
            } else {
                right = BaseDimRestrictions.lt(summary, max);
            }
        }
        // With neither bound the range admits every value, so isTrue is returned instead of an
        // empty Optional, and the filter still counts as a condition.
        if (left == null && right == null) {
            return Optional.of(BaseDimRestrictions.isTrue(summary));
        } else if (left == null) {
            return Optional.of(right);
        } else if (right == null) {
            return Optional.of(left);
        } else {
            return Optional.of(BaseDimRestrictions.and(left, right));
        }
    }

    @Override
    public Optional<Condition> visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
        // Builds the complement of the range. A closed min puts the min inside the range, so
        // outside means strictly below it (lt), while an open min leaves the min outside, so le
        // admits it. For example, not in [10, 20) gives lt(10) OR ge(20).
        Condition left = null;
        Double min = directNumberNotBelongRangeFilter.getMin();
        if (!checkIllegalLeft(min)) {
            if (directNumberNotBelongRangeFilter.isCloseMin()) {
                left = BaseDimRestrictions.lt(summary, min);
            } else {
                left = BaseDimRestrictions.le(summary, min);
            }
        }

        Condition right = null;
        Double max = directNumberNotBelongRangeFilter.getMax();
        if (!checkIllegalRight(max)) {
            if (directNumberNotBelongRangeFilter.isCloseMax()) {
                right = BaseDimRestrictions.gt(summary, max);
            } else {
                right = BaseDimRestrictions.ge(summary, max);
            }
        }
        // With both bounds absent the range is everything, so its complement is isFalse. A single
        // bound gives just its side, and two bounds are joined with OR, not AND.
        if (left == null && right == null) {
            return Optional.of(BaseDimRestrictions.isFalse(summary));
        } else if (left == null) {
            return Optional.of(right);
        } else if (right == null) {
            return Optional.of(left);
        } else {
            return Optional.of(BaseDimRestrictions.or(left, right));
        }
    }

    @Override
    public Optional<Condition> visit(NumberEqualFilter directNumberEqualFilter) {
        Double filterValue = directNumberEqualFilter.getFilterValue();
        // A null value means matching empty summaries, so isNull is used in place of eq.
        return Optional.of(NullUtils.isNull(filterValue) ? BaseDimRestrictions.isNull(summary) : BaseDimRestrictions.eq(summary, filterValue));
    }

    @Override
    public Optional<Condition> visit(NumberNotEqualFilter directNumberNotEqualFilter) {
        Double filterValue = directNumberNotEqualFilter.getFilterValue();
        // A null value turns not-equal into isNotNull rather than ne with a null operand.
        return Optional.of(NullUtils.isNull(filterValue) ? BaseDimRestrictions.isNotNull(summary) : BaseDimRestrictions.ne(summary, filterValue));
    }

    @Override
    public Optional<Condition> visit(IsNullFilter directIsNullFilter) {
        return Optional.of(BaseDimRestrictions.isNull(summary));
    }

    @Override
    public Optional<Condition> visit(NotNullFilter directNotNullFilter) {
        return Optional.of(BaseDimRestrictions.isNotNull(summary));
    }

    @Override
    public Optional<Condition> visit(NumberLargeFilter directNumberLargeFilter) {
        Double value = directNumberLargeFilter.getFilterValue();
        // Greater-than has only a lower bound, so a null or -∞ value excludes nothing and gives
        // isTrue. For example, value 5 gives ge(5) when isEqual() is true and gt(5) otherwise.
        if (checkIllegalLeft(value)) {
            return Optional.of(BaseDimRestrictions.isTrue(summary));
        }
        return Optional.of(directNumberLargeFilter.isEqual() ? BaseDimRestrictions.ge(summary, value) : BaseDimRestrictions.gt(summary, value));
    }

    @Override
    public Optional<Condition> visit(NumberLessFilter directNumberLessFilter) {
        Double value = directNumberLessFilter.getFilterValue();
        // Mirrors the greater-than case using the upper-bound check, so a null or +∞ value gives
        // isTrue.
        if (checkIllegalRight(value)) {
            return Optional.of(BaseDimRestrictions.isTrue(summary));
        }
        return Optional.of(directNumberLessFilter.isEqual() ? BaseDimRestrictions.le(summary, value) : BaseDimRestrictions.lt(summary, value));
    }

    @Override
    public Optional<Condition> visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
        // The comparison is against the average of the summary rather than a fixed value, and
        // isClose() selects the inclusive form.
        if (directNumberLessThanAvgFilter.isClose()) {
            return Optional.of(BaseDimRestrictions.leAvg(summary));
        } else {
            return Optional.of(BaseDimRestrictions.ltAvg(summary));
        }

    }

    @Override
    public Optional<Condition> visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
        // Same pattern as the less-than-average case: a closed filter uses geAvg, an open one
        // gtAvg.
        if (directNumberLargeThanAvgFilter.isClose()) {
            return Optional.of(BaseDimRestrictions.geAvg(summary));
        } else {
            return Optional.of(BaseDimRestrictions.gtAvg(summary));
        }
    }

    @Override
    public Optional<Condition> visit(TrueFilter directTrueFilter) {
        return Optional.of(BaseDimRestrictions.isTrue(summary));
    }

    @Override
    public Optional<Condition> visit(TopNFilter directTopNFilter) {
        // Same shape as bottom N: the null check on the primitive n chooses between empty and a
        // top-N restriction with the measure flag.
        int n = directTopNFilter.getN();
        return NullUtils.isNull(n) ? Optional.empty() : Optional.of(BaseDimRestrictions.topN(summary, n, isMeasureFilter));
    }

    /**
     * All string filter variants yield empty, so string conditions on a summary are dropped by the
     * callers.
     */
    @Override
    public Optional<Condition> visit(StringNotNullFilter directStringNotNullFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(StringNotEndWithFilter directStringNotEndWithFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(StringNotContainFilter directStringNotContainFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(StringNotBelongFilter directStringNotBelongFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(StringIsNullFilter directStringIsNullFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(StringEndWithFilter directStringEndWithFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(StringContainFilter directStringContainFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(StringBelongFilter directStringBelongFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(StringBeginWithFilter directStringBeginWithFilter) {
        //目前不支持双层次过滤同时过滤
        return Optional.empty();
    }

    /**
     * True when the lower bound is missing or -∞, meaning it constrains nothing. The ||
     * short-circuits, so the comparison runs only after the null check fails. Comparing a Double
     * to a double constant with == unboxes it and compares values.
     */
    private boolean checkIllegalLeft(Double filterValue) {
        return NullUtils.isNull(filterValue) || filterValue == Double.NEGATIVE_INFINITY;
    }

    /**
     * Upper-bound counterpart: a missing or +∞ value means no upper limit, with the same
     * short-circuit before unboxing.
     */
    private boolean checkIllegalRight(Double filterValue) {
        return NullUtils.isNull(filterValue) || filterValue == Double.POSITIVE_INFINITY;
    }
}
