/*
 * Translates each kind of direct source filter into a Condition on one fixed projection, chosen by
 * visitor dispatch on the filter's type. Most visit methods read the filter's own data, such as
 * value lists, bounds, times, flags or groups, and hand it with the projection to
 * ConditionParseUtils. The generic null, not-null, true and false filters go straight to
 * BaseRestrictions. Top-N, bottom-N, date belong, date not-belong and above/below-average filters
 * throw UnsupportedOperationException, so callers must keep those kinds away from this visitor.
 * The projection is set once in the constructor and shared by every visit.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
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

/**
 * Used where a direct source filter must become a plain Condition rather than a target condition;
 * each visit returns a new condition and never changes the filter.
 */
public class SourceFilterToBaseConditionVisitor implements DirectSourceFilterVisitor<Condition> {
    /**
     * The expression every built condition tests; it is never reassigned after construction, so
     * one instance serves only one column or expression.
     */
    private Projection projection;

    public SourceFilterToBaseConditionVisitor(Projection projection) {
        this.projection = projection;
    }

    @Override
    public Condition visit(BelongFilter directBelongFilter) {
        // The value list and the filter's type are forwarded unchanged; this visitor does not
        // read, sort or dedupe the list, so an empty or null list reaches ConditionParseUtils as
        // is.
        return ConditionParseUtils.createBelongCondition(projection, directBelongFilter.getFilterValueList(),
                directBelongFilter.getType());
    }

    @Override
    public Condition visit(NotBelongFilter directNotBelongFilter) {
        // Mirrors the belong case with the same arguments, so the two differ only in which
        // ConditionParseUtils method builds the condition.
        return ConditionParseUtils.createNotBelongCondition(projection, directNotBelongFilter.getFilterValueList(),
                directNotBelongFilter.getType());
    }

    @Override
    public Condition visit(BottomNFilter directBottomNFilter) {
        // No condition is built for this kind; the exception message is the filter's class name,
        // so a stack trace shows which filter kind reached this visitor.
        throw new UnsupportedOperationException(directBottomNFilter.getClass().getName());
    }

    @Override
    public Condition visit(DateAfterFilter directDateAfterFilter) {
        // Only the filter's single time value is used; a date-after filter carries no group here,
        // unlike the date equal and not-equal cases.
        return ConditionParseUtils.createDateAfterCondition(projection, directDateAfterFilter.getTime());
    }

    @Override
    public Condition visit(DateBeforeFilter directDateBeforeFilter) {
        return ConditionParseUtils.createDateBeforeCondition(projection, directDateBeforeFilter.getTime());
    }

    @Override
    public Condition visit(DateBelongFilter directDateBelongFilter) {
        // Date membership by list is not translated here, although the generic and string belong
        // filters are.
        throw new UnsupportedOperationException(directDateBelongFilter.getClass().getName());
    }

    @Override
    public Condition visit(DateBelongRangeFilter directDateBelongRangeFilter) {
        // Start and end are passed in the order the filter gives them; this visitor does not check
        // that start comes before end or that either is non-null.
        return ConditionParseUtils.createDateBelongRangeCondition(projection,
                directDateBelongRangeFilter.getStart(), directDateBelongRangeFilter.getEnd());
    }

    @Override
    public Condition visit(DateEqualFilter directDateEqualFilter) {
        // The filter's group is forwarded with the value and is not interpreted in this class.
        return ConditionParseUtils.createDateEqualsCondition(projection,
                directDateEqualFilter.getFilterValue(), directDateEqualFilter.getGroup());
    }

    @Override
    public Condition visit(DateNotBelongFilter directDateNotBelongFilter) {
        // Throws like the other unsupported kinds, with the filter class name as the message.
        throw new UnsupportedOperationException(directDateNotBelongFilter.getClass().getName());
    }

    @Override
    public Condition visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
        // Takes the same start and end arguments as the belong-range case, only routed to the
        // not-belong builder.
        return ConditionParseUtils.createDateNotBelongRangeCondition(projection,
                directDateNotBelongRangeFilter.getStart(), directDateNotBelongRangeFilter.getEnd());
    }

    @Override
    public Condition visit(DateNotEqualFilter directDateNotEqualFilter) {
        return ConditionParseUtils.createDateNotEqualsCondition(projection,
                directDateNotEqualFilter.getFilterValue(), directDateNotEqualFilter.getGroup());
    }

    @Override
    public Condition visit(FalseFilter directFalseFilter) {
        // True and false filters carry no values that this method reads; the condition depends on
        // the projection alone.
        return BaseRestrictions.isFalse(projection);
    }

    @Override
    public Condition visit(NotNullFilter directNotNullFilter) {
        // The generic not-null filter uses BaseRestrictions directly, while the string not-null
        // filter below goes through ConditionParseUtils instead.
        return BaseRestrictions.isNotNull(projection);
    }

    @Override
    public Condition visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
        // Each bound travels with its own closed flag, so a filter with min 10 closed and max 20
        // open reaches the builder as (10, true, 20, false); inclusion is decided by
        // ConditionParseUtils.
        return ConditionParseUtils.createNumberBelongRangeCondition(projection,
                directNumberBelongRangeFilter.getMin(), directNumberBelongRangeFilter.isCloseMin(),
                directNumberBelongRangeFilter.getMax(), directNumberBelongRangeFilter.isCloseMax());
    }

    @Override
    public Condition visit(NumberEqualFilter directNumberEqualFilter) {
        // Only the single filter value is forwarded; no closed flag or group applies to number
        // equality here.
        return ConditionParseUtils.createNumberEqualsCondition(projection, directNumberEqualFilter.getFilterValue());
    }

    @Override
    public Condition visit(IsNullFilter directIsNullFilter) {
        return BaseRestrictions.isNull(projection);
    }

    @Override
    public Condition visit(NumberLargeFilter directNumberLargeFilter) {
        // The isEqual flag is forwarded beside the value; whether the boundary value itself
        // matches is decided by ConditionParseUtils.
        return ConditionParseUtils.createNumberLargeCondition(projection,
                directNumberLargeFilter.getFilterValue(), directNumberLargeFilter.isEqual());
    }

    @Override
    public Condition visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
        // Average-based filters throw here, since nothing this visitor holds supplies an average
        // to compare against.
        throw new UnsupportedOperationException(directNumberLessThanAvgFilter.getClass().getName());
    }

    @Override
    public Condition visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
        throw new UnsupportedOperationException(directNumberLargeThanAvgFilter.getClass().getName());
    }

    @Override
    public Condition visit(TrueFilter directTrueFilter) {
        return BaseRestrictions.isTrue(projection);
    }

    @Override
    public Condition visit(TopNFilter directTopNFilter) {
        // Rank-based filters throw, like bottom-N above.
        throw new UnsupportedOperationException(directTopNFilter.getClass().getName());
    }

    @Override
    public Condition visit(StringNotNullFilter directStringNotNullFilter) {
        // The string null and not-null cases are routed through ConditionParseUtils, unlike the
        // generic null checks, which call BaseRestrictions directly.
        return ConditionParseUtils.createStringNotNullCondition(projection);
    }

    @Override
    public Condition visit(StringNotEndWithFilter directStringNotEndWithFilter) {
        return ConditionParseUtils.createStringNotEndWithCondition(projection,
                directStringNotEndWithFilter.getFilterValue());
    }

    @Override
    public Condition visit(StringNotContainFilter directStringNotContainFilter) {
        return ConditionParseUtils.createStringNotContainCondition(projection,
                directStringNotContainFilter.getFilterValue());
    }

    @Override
    public Condition visit(StringNotBelongFilter directStringNotBelongFilter) {
        // Forwards the value list and type exactly as the generic not-belong case does, but to the
        // string-specific builder.
        return ConditionParseUtils.createStringNotBelongCondition(projection,
                directStringNotBelongFilter.getFilterValueList(), directStringNotBelongFilter.getType());
    }

    @Override
    public Condition visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
        return ConditionParseUtils.createStringNotBeginWithCondition(projection,
                directStringNotBeginWithFilter.getFilterValue());
    }

    @Override
    public Condition visit(StringIsNullFilter directStringIsNullFilter) {
        return ConditionParseUtils.createStringIsNullCondition(projection);
    }

    @Override
    public Condition visit(StringEndWithFilter directStringEndWithFilter) {
        return ConditionParseUtils.creatStringEndWithCondition(projection,
                directStringEndWithFilter.getFilterValue());
    }

    @Override
    public Condition visit(StringContainFilter directStringContainFilter) {
        return ConditionParseUtils.createStringContainCondition(projection,
                directStringContainFilter.getFilterValue());
    }

    @Override
    public Condition visit(StringBelongFilter directStringBelongFilter) {
        return ConditionParseUtils.createStringBelongCondition(projection,
                directStringBelongFilter.getFilterValueList(), directStringBelongFilter.getType());
    }

    @Override
    public Condition visit(StringBeginWithFilter directStringBeginWithFilter) {
        return ConditionParseUtils.createStringBeginWithCondition(projection,
                directStringBeginWithFilter.getFilterValue());
    }

    @Override
    public Condition visit(NumberLessFilter directNumberLessFilter) {
        // The less-than filter maps to the small-condition builder and, like the greater-than
        // case, forwards its isEqual flag.
        return ConditionParseUtils.createNumberSmallCondition(projection,
                directNumberLessFilter.getFilterValue(), directNumberLessFilter.isEqual());
    }

    @Override
    public Condition visit(NumberNotEqualFilter directNumberNotEqualFilter) {
        return ConditionParseUtils.createNumberNotEqualsCondition(projection,
                directNumberNotEqualFilter.getFilterValue());
    }

    @Override
    public Condition visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
        // Takes the same four arguments as the number belong-range case and differs only in the
        // builder called.
        return ConditionParseUtils.createNumberNotBelongRangeCondition(projection,
                directNumberNotBelongRangeFilter.getMin(), directNumberNotBelongRangeFilter.isCloseMin(),
                directNumberNotBelongRangeFilter.getMax(), directNumberNotBelongRangeFilter.isCloseMax());
    }
}
