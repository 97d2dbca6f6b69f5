/*
 * Maps each kind of widget filter to a Condition on one Dimension fixed at construction, with one
 * visit method per filter class. Most cases pass the filter's values straight to
 * ConditionParseUtils builders. The constant cases and the general null cases call
 * BaseDimRestrictions directly. Top-N, bottom-N, above-average, below-average, date-belong and
 * date-not-belong filters throw UnsupportedOperationException carrying the filter's class name, so
 * a filter set that contains them fails here.
 */
package com.solberix.base.direct.translate.impl.condition.entity.v2;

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

public class SourceFilterToDirectConditionVisitor implements DirectSourceFilterVisitor<Condition> {
    /**
     * The single column that every condition built by this visitor applies to; one visitor
     * instance serves one column.
     */
    private Dimension dimension;

    public SourceFilterToDirectConditionVisitor(Dimension dimension) {
        this.dimension = dimension;
    }

    @Override
    public Condition visit(BelongFilter directBelongFilter) {
        // Passes the filter's value list and type on unchanged; handling of blanks and type
        // conversion is left to ConditionParseUtils.
        return ConditionParseUtils.createBelongCondition(dimension, directBelongFilter.getFilterValueList(),
                directBelongFilter.getType());
    }

    @Override
    public Condition visit(NotBelongFilter directNotBelongFilter) {
        // The negated counterpart of the belong case, with the same list and type arguments.
        return ConditionParseUtils.createNotBelongCondition(dimension, directNotBelongFilter.getFilterValueList(),
                directNotBelongFilter.getType());
    }

    @Override
    public Condition visit(BottomNFilter directBottomNFilter) {
        // Rejected with the filter's class name as the message, so the error names which filter
        // kind reached this visitor.
        throw new UnsupportedOperationException(directBottomNFilter.getClass().getName());
    }

    @Override
    public Condition visit(DateAfterFilter directDateAfterFilter) {
        // The filter's time is passed as it is, with no conversion here.
        return ConditionParseUtils.createDateAfterCondition(dimension, directDateAfterFilter.getTime());
    }

    @Override
    public Condition visit(DateBeforeFilter directDateBeforeFilter) {
        // Mirrors the date-after case with the filter's time passed unchanged.
        return ConditionParseUtils.createDateBeforeCondition(dimension, directDateBeforeFilter.getTime());
    }

    @Override
    public Condition visit(DateBelongFilter directDateBelongFilter) {
        // Date belong filters are not translated by this visitor and fail with their class name.
        throw new UnsupportedOperationException(directDateBelongFilter.getClass().getName());
    }

    @Override
    public Condition visit(DateBelongRangeFilter directDateBelongRangeFilter) {
        // Both ends of the range are passed in start, end order.
        return ConditionParseUtils.createDateBelongRangeCondition(dimension, directDateBelongRangeFilter.getStart(),
                directDateBelongRangeFilter.getEnd());
    }

    @Override
    public Condition visit(DateEqualFilter directDateEqualFilter) {

        // The filter's group is passed along with the value, so the date builder receives both.
        return ConditionParseUtils.createDateEqualsCondition(dimension, directDateEqualFilter.getFilterValue(),
                directDateEqualFilter.getGroup());
    }

    @Override
    public Condition visit(DateNotBelongFilter directDateNotBelongFilter) {
        // Date not-belong filters are rejected the same way as date belong filters.
        throw new UnsupportedOperationException(directDateNotBelongFilter.getClass().getName());
    }

    @Override
    public Condition visit(DateNotBelongRangeFilter directDateNotBelongRangeFilter) {
        // Uses the same start, end order as the belong-range case.
        return ConditionParseUtils.createDateNotBelongRangeCondition(dimension, directDateNotBelongRangeFilter.getStart(),
                directDateNotBelongRangeFilter.getEnd());
    }

    @Override
    public Condition visit(DateNotEqualFilter directDateNotEqualFilter) {
        // Mirrors the date-equal case, with the value and group forwarded unchanged.
        return ConditionParseUtils.createDateNotEqualsCondition(dimension, directDateNotEqualFilter.getFilterValue(),
                directDateNotEqualFilter.getGroup());
    }

    @Override
    public Condition visit(FalseFilter directFalseFilter) {
        // Built directly with BaseDimRestrictions, without going through ConditionParseUtils.
        return BaseDimRestrictions.isFalse(dimension);
    }

    @Override
    public Condition visit(NotNullFilter directNotNullFilter) {
        // Uses the general not-null test whatever the column type; string columns have their own
        // StringNotNullFilter case below.
        return BaseDimRestrictions.isNotNull(dimension);
    }

    @Override
    public Condition visit(NumberBelongRangeFilter directNumberBelongRangeFilter) {
        // Each bound carries its own closed flag, so min and max are passed as min, isCloseMin,
        // max, isCloseMax and can differ in whether they are closed.
        return ConditionParseUtils.createNumberBelongRangeCondition(dimension, directNumberBelongRangeFilter.getMin(),
                directNumberBelongRangeFilter.isCloseMin(), directNumberBelongRangeFilter.getMax(),
                directNumberBelongRangeFilter.isCloseMax());
    }

    @Override
    public Condition visit(NumberEqualFilter directNumberEqualFilter) {
        // Forwards the single filter value; any conversion to the column type happens in
        // ConditionParseUtils.
        return ConditionParseUtils.createNumberEqualsCondition(dimension, directNumberEqualFilter.getFilterValue());
    }

    @Override
    public Condition visit(IsNullFilter directIsNullFilter) {
        // As in the not-null case, this uses the general null test without checking the column
        // type.
        return BaseDimRestrictions.isNull(dimension);
    }

    @Override
    public Condition visit(NumberLargeFilter directNumberLargeFilter) {
        // The isEqual flag is forwarded together with the value to the builder for the
        // greater-than case.
        return ConditionParseUtils.createNumberLargeCondition(dimension, directNumberLargeFilter.getFilterValue(),
                directNumberLargeFilter.isEqual());
    }

    @Override
    public Condition visit(NumberLessThanAvgFilter directNumberLessThanAvgFilter) {
        // Below-average filters are rejected with their class name.
        throw new UnsupportedOperationException(directNumberLessThanAvgFilter.getClass().getName());
    }

    @Override
    public Condition visit(NumberLargeThanAvgFilter directNumberLargeThanAvgFilter) {
        // Above-average filters are rejected the same way.
        throw new UnsupportedOperationException(directNumberLargeThanAvgFilter.getClass().getName());
    }

    @Override
    public Condition visit(TrueFilter directTrueFilter) {
        // Built directly with BaseDimRestrictions, like the false case.
        return BaseDimRestrictions.isTrue(dimension);
    }

    @Override
    public Condition visit(TopNFilter directTopNFilter) {
        // Top-N filters are rejected with their class name, as bottom-N filters are.
        throw new UnsupportedOperationException(directTopNFilter.getClass().getName());
    }

    @Override
    public Condition visit(StringNotNullFilter directStringNotNullFilter) {
        // String null checks go through ConditionParseUtils, unlike the general null cases above,
        // which call BaseDimRestrictions directly.
        return ConditionParseUtils.createStringNotNullCondition(dimension);
    }

    @Override
    public Condition visit(StringNotEndWithFilter directStringNotEndWithFilter) {
        // Forwards the filter's single value with no trimming or escaping here.
        return ConditionParseUtils.createStringNotEndWithCondition(dimension, directStringNotEndWithFilter.getFilterValue());
    }

    @Override
    public Condition visit(StringNotContainFilter directStringNotContainFilter) {
        // Forwards the filter's single value unchanged, like the other string pattern cases.
        return ConditionParseUtils.createStringNotContainCondition(dimension, directStringNotContainFilter.getFilterValue());
    }

    @Override
    public Condition visit(StringNotBelongFilter directStringNotBelongFilter) {
        // Takes the list and type just as the general not-belong case does, but calls the string
        // builder.
        return ConditionParseUtils.createStringNotBelongCondition(dimension,
                directStringNotBelongFilter.getFilterValueList(), directStringNotBelongFilter.getType());
    }

    @Override
    public Condition visit(StringNotBeginWithFilter directStringNotBeginWithFilter) {
        // Forwards the single filter value unchanged.
        return ConditionParseUtils.createStringNotBeginWithCondition(dimension, directStringNotBeginWithFilter.getFilterValue());
    }

    @Override
    public Condition visit(StringIsNullFilter directStringIsNullFilter) {
        // Takes no value; only the column is needed.
        return ConditionParseUtils.createStringIsNullCondition(dimension);
    }

    @Override
    public Condition visit(StringEndWithFilter directStringEndWithFilter) {
        // Forwards the single filter value unchanged.
        return ConditionParseUtils.creatStringEndWithCondition(dimension, directStringEndWithFilter.getFilterValue());
    }

    @Override
    public Condition visit(StringContainFilter directStringContainFilter) {
        // Forwards the single filter value unchanged.
        return ConditionParseUtils.createStringContainCondition(dimension, directStringContainFilter.getFilterValue());
    }

    @Override
    public Condition visit(StringBelongFilter directStringBelongFilter) {
        // Takes the list and type just as the general belong case does, but calls the string
        // builder.
        return ConditionParseUtils.createStringBelongCondition(dimension,
                directStringBelongFilter.getFilterValueList(), directStringBelongFilter.getType());
    }

    @Override
    public Condition visit(StringBeginWithFilter directStringBeginWithFilter) {
        // Forwards the single filter value unchanged.
        return ConditionParseUtils.createStringBeginWithCondition(dimension, directStringBeginWithFilter.getFilterValue());
    }

    @Override
    public Condition visit(NumberLessFilter directNumberLessFilter) {
        // The less-than filter uses the builder named createNumberSmallCondition, with the same
        // isEqual flag as the greater-than case.
        return ConditionParseUtils.createNumberSmallCondition(dimension, directNumberLessFilter.getFilterValue(),
                directNumberLessFilter.isEqual());
    }

    @Override
    public Condition visit(NumberNotEqualFilter directNumberNotEqualFilter) {
        // Forwards the single value, as the number-equal case does.
        return ConditionParseUtils.createNumberNotEqualsCondition(dimension, directNumberNotEqualFilter.getFilterValue());
    }

    @Override
    public Condition visit(NumberNotBelongRangeFilter directNumberNotBelongRangeFilter) {
        // Takes the same min, isCloseMin, max, isCloseMax order as the belong-range case.
        return ConditionParseUtils.createNumberNotBelongRangeCondition(dimension, directNumberNotBelongRangeFilter.getMin(),
                directNumberNotBelongRangeFilter.isCloseMin(), directNumberNotBelongRangeFilter.getMax(),
                directNumberNotBelongRangeFilter.isCloseMax());
    }
}
